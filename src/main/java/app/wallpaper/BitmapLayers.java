package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.Logger;
import app.util.ChoiceMatcher;
import app.util.PaintFactory;

import java.util.Locale;

/**
 * 다중 비트맵 레이어를 관리하고 애니메이션하는 클래스.
 *
 * <p>여러 비트맵 레이어를 동시에 관리하며, 각 레이어는 개별 offset/bounds 를 가집니다.</p>
 *
 * <p>레이어 visibility 는 {@link #setVisibilityMask(int)} 로 비트마스크로 제어합니다.
 * 비트 position = 레이어 인덱스 (비트0=layer0, 비트1=layer1, ...).</p>
 *
 * <p>다중 스레드 환경을 위해 {@link #lock} 으로 접근을 직렬화합니다.</p>
 */
public class BitmapLayers implements Runnable {

    /** 각 레이어의 비트맵. loadLayers() 에서 초기화됩니다. */
    private Bitmap[] layerBitmaps;

    /** 각 레이어의 렌더링 Rect (매 프레임 animating 여부에 따라 갱신). */
    private RectF[] layerRects;

    /** 각 레이어의 현재 X 오프셋. {@link #setOffset} 에서 계산됩니다. */
    private float[] offsetX;

    /** 각 레이어의 현재 Y 오프셋. {@link #setOffset} 에서 계산됩니다. */
    private float[] offsetY;

    /** 각 레이어의 가로 확장 폭 (offset / 1000 × bounds 너비) */
    private float[] scaledWidths;

    /** 각 레이어의 세로 확장 폭 (offset / 1000 × bounds 높이) */
    private float[] scaledHeights;

    protected int layerWidth;

    protected int layerHeight;

    /**
     * 레이어 visibility 비트마스크. 비트 position = 레이어 인덱스.
     * {@link app.util.ChoiceMatcher#isBitSet(int, int)} 으로 확인.
     */
    private int visibilityMask;

    /** 애니메이션 여부. 0 이 아니면 bounds 애니메이션 활성화. 0이면 bounds 고정. */
    private int animating;

    /** 모든 레이어 접근 직렬화 잠금 객체 */
    private final Object lock = new Object();

    /** 레이어 렌더링 기준 영역. */
    private RectF bounds = new RectF();

    // ─────────────────────────────────────────────
    //  레이어 로드
    // ─────────────────────────────────────────────

    /**
     * 리소스 폴더에서 비트맵 레이어 파일을 로드하고 레이어 영역을 초기화합니다.
     *
     * <p>로드 순서:</p>
     * <ol>
     *   <li>layers/ 폴더에서 로드 시도</li>
     *   <li>실패 시 layers{variant}/ 폴더에서 로드하며, 이후 레이어는 모두 그 폴더에서 로드</li>
     *   <li>이전 비트맵 recycle</li>
     *   <li>레이어 Rect 와 확장 폭 배열 초기화</li>
     * </ol>
     *
     * @param layerVariant  레이어 폴더 변형 번호. null 이면 무시.
     * @param count         총 레이어 개수.
     * @param layerOffsets  레이어별 오프셋값 배열 (1/1000 단위).
     */
    public void loadLayers(Integer layerVariant, int count, int[] layerOffsets) {
        // A null variant skips everything, including clearing the layers, so the previous layers
        // stay as they are.
        if (layerVariant == null) return;

        final String resourceFmt = "layers%d/layer%d.lwp";
        final String layerFmt = "layers/layer%d.lwp";

        synchronized (lock) {
            // The array is created on the first call and grows, after the backup below, when a
            // later call asks for more layers.
            if (this.layerBitmaps == null) this.layerBitmaps = new Bitmap[count];

            // 이전 레이어 비트맵 백업 (교체 후 recycle 대상)
            int oldSize = layerBitmaps.length; // 이전 레이어 개수 (recycle 후보 수)
            // The old bitmaps are kept here so they can be recycled only after the replacements
            // have been loaded.
            Bitmap[] oldBitmaps = new Bitmap[oldSize]; // 이전 레이어 백업 배열
            for (int i = 0; i < layerBitmaps.length; i++) {
                oldBitmaps[i] = layerBitmaps[i];
            }
            if (layerBitmaps.length < count) layerBitmaps = new Bitmap[count];

            // 레이어 비트맵 로드 (layers/ → layers{variant}/ 순 폴백)
            boolean tryCommonFolder = true; // true 인 동안 layers/ 폴더에서 먼저 시도
            for (int i = 0; i < count; i++) {
                layerBitmaps[i] = null;
                // Once one layer is missing from layers/, every later index is loaded only from
                // layers{variant}/. The two folders are never mixed after that point.
                if (tryCommonFolder) {
                    layerBitmaps[i] = PaintFactory.loadBitmap(String.format(Locale.US, layerFmt, i));
                }
                if (layerBitmaps[i] == null) {
                    layerBitmaps[i] = PaintFactory.loadBitmap(String.format(Locale.US, resourceFmt, layerVariant, i));
                    tryCommonFolder = false; // 한 번 실패하면 이후 전부 layers{variant}/ 에서 로드
                }
            }

            // 이전 비트맵 recycle
            for (int i = 0; i < oldBitmaps.length; i++) {
                if ((oldBitmaps[i] != null) && (!oldBitmaps[i].isRecycled())) {
                    // If the loader returns the same instance as an old slot, that bitmap is
                    // recycled while it is still in use.
                    oldBitmaps[i].recycle();
                }
            }

            // 오프셋 배열 초기화
            offsetX = new float[count];
            offsetY = new float[count];

            // Rect 할당
            layerRects = new RectF[count];
            for (int i = 0; i < layerRects.length; i++) {
                layerRects[i] = new RectF();
                // Copying bounds here means the rects reflect bounds as they are at load time.
                // Call setBounds first.
                layerRects[i].set(bounds);
            }

            // 레이어별 확장 폭 계산
            scaledWidths = new float[count];
            scaledHeights = new float[count];

            for (int i = 0; i < count; i++) {
                // Offsets are in thousandths of the bounds. For example, an offset of 50 on a
                // 1080-wide bounds gives an expansion of 54 px on each side.
                scaledWidths[i] = layerOffsets[i] / 1000f * bounds.width();
                scaledHeights[i] = layerOffsets[i] / 1000f * bounds.height();
            }
        }
    }

    // ─────────────────────────────────────────────
    //  렌더링
    // ─────────────────────────────────────────────

    /**
     * 모든 비트맵 레이어를 Canvas 에 순서대로 그립니다.
     * visibilityMask 의 해당 비트가 설정되어 있고 비트맵이 유효한 레이어만 렌더링합니다.
     *
     * <p>레이어 렌더링 순서는 레이어 index 0부터 오름차순 (아래 레이어 → 위 레이어).</p>
     *
     * @param canvas 렌더링 대상 Canvas
     */
    public void drawLayers(Canvas canvas) {
        if (layerBitmaps == null) return;

        for (int i = 0; i < layerBitmaps.length; i++) {
            // The lock is taken once per layer, so a loadLayers call can run between two layers of
            // the same draw.
            synchronized (lock) {
                // visibility 비트가 설정된 레이어만 렌더링
                if (!ChoiceMatcher.isBitSet(visibilityMask, i)) continue;

                Bitmap layer = layerBitmaps[i];

                // 비트맵 유효성 확인 후 렌더링
                if (layer == null || layer.isRecycled()) continue;

                try {
                    canvas.drawBitmap(layer, null, layerRects[i], null);
                } catch (RuntimeException e) {
                    Logger.log(e);
                }
            }
        }
    }

    // ─────────────────────────────────────────────
    //  설정 setter
    // ─────────────────────────────────────────────

    /** 애니메이션 적용 여부를 설정합니다. */
    public BitmapLayers setAnimating(int animating) {
        this.animating = animating;
        return this;
    }

    /** 레이어 렌더링 bounds 를 설정합니다. */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /** layerWidth 를 설정합니다 */
    public BitmapLayers setLayerWidth(int layerWidth) {
        this.layerWidth = layerWidth;
        return this;
    }

    public BitmapLayers setLayerHeight(int layerHeight) {
        this.layerHeight = layerHeight;
        return this;
    }


    public BitmapLayers setOffset(float xOffset, float yOffset) {
        if (offsetX == null) return this;
        if (offsetY == null) return this;
        if (scaledWidths == null) return this;
        if (scaledHeights == null) return this;

        synchronized (lock) {
            for (int i = 0; i < offsetX.length; i++) {
                // The offsets multiply the expansion width. For example, with scaledWidths 54
                // and an offset of 0.5, the shift is 27 px.
                offsetX[i] = scaledWidths[i] * xOffset;
                offsetY[i] = scaledHeights[i] * yOffset;
            }
        }

        return this;
    }

    /**
     * 레이어 visibility 비트마스크를 설정합니다.
     * 비트 position = 레이어 인덱스, 비트값 1 = 렌더링, 0 = 숨김.
     *
     * @param visibilityMask 설정할 마스크값
     */
    public void setVisibilityMask(int visibilityMask) {
        this.visibilityMask = visibilityMask;
    }

    /**
     * 각 레이어의 렌더링 Rect 를 갱신합니다.
     *
     * <ul>
     *   <li><b>animating != 0:</b> bounds 를 확장 폭만큼 넓히고 현재 offset 만큼 이동.</li>
     *   <li><b>animating = 0:</b> bounds 를 원본 그대로 유지 (애니메이션 없음)</li>
     * </ul>
     *
     * <p>layerRects[i] 가 null 이면 새로 생성.</p>
     */
    @Override
    public void run() {
        // This returns early only until the first loadLayers call. After that, scaledWidths and
        // offsetX must have at least as many entries as layerRects.
        if (layerRects == null) return;
        // 각 레이어의 현재 프레임 Rect 계산
        for (int i = 0; i < layerRects.length; ++i) {
            synchronized (lock) {
                // loadLayers may have shortened the arrays since the loop's check.
                if (i >= layerRects.length) break;
                if (layerRects[i] == null) {
                    layerRects[i] = new RectF();
                }
                // 애니메이션 사용 여부에 따라 bounds 계산
                if (animating != 0) {
                    // bounds 를 확장 폭만큼 넓힌 후 현재 offset 위치로 이동
                    layerRects[i].set(
                            bounds.left - scaledWidths[i] + offsetX[i],               // 왼쪽 확장 + x 이동
                            bounds.top - scaledHeights[i] + offsetY[i],               // 위쪽 확장 + y 이동
                            bounds.right + scaledWidths[i] + offsetX[i],              // 오른쪽 확장 + x 이동
                            bounds.bottom + scaledHeights[i] + offsetY[i]             // 아래쪽 확장 + y 이동
                    );
                } else {
                    // 애니메이션 없음: 원본 bounds 그대로 사용
                    layerRects[i].set(bounds);
                }
            }
        }

    }

}
