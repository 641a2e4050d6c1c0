package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.Logger;

/**
 * 단일 비트맵 레이어 래퍼 클래스.
 *
 * <p>하나의 비트맵을 지정된 {@link #bounds} 영역에 렌더링하는 단순 레이어입니다.
 * 스레드 안전한 비트맵 교체와 Canvas 렌더링을 캡슐화합니다.</p>
 *
 * <p>{@link LayeredWallpaperView} 에서 프레임 레이어({@code frameLayer})로 사용됩니다.</p>
 *
 * <p>렌더링 및 비트맵 변경 작업은 {@link #lock} 으로 직렬화됩니다.</p>
 */
public class LayerBitmap {

    /** 렌더링할 비트맵. null 이거나 recycled 상태면 아무것도 그리지 않습니다. */
    private Bitmap bitmap;

    /** 비트맵 접근 직렬화 잠금 객체 */
    private final Object lock = new Object();

    /** 비트맵을 렌더링할 화면 영역. {@link #setRight} / {@link #setBottom} 으로 설정됩니다. */
    private RectF bounds = new RectF();

    /**
     * 프레임 업데이트 시 호출됩니다. 현재는 아무 작업도 하지 않습니다.
     */
    public void update() {

    }

    /**
     * 이전 비트맵을 recycle 하고 새 비트맵으로 교체합니다.
     * 이전 비트맵과 새 비트맵이 동일 인스턴스면 recycle 을 건너뜁니다.
     *
     * @param newBitmap 새로 설정할 비트맵. null 이면 레이어가 비게 됩니다.
     */
    private void setBitmap(Bitmap newBitmap) {
        // The old bitmap is recycled only after the field points at the new one, so the field
        // never refers to a recycled bitmap.
        Bitmap oldBitmap = bitmap;

        // 새 비트맵이 유효하면 교체, 아니면 null 처리
        if (newBitmap == null || newBitmap.isRecycled()) {
            bitmap = null;
        } else {
            bitmap = newBitmap;
        }

        // If the same instance is set again, it is not recycled. Recycling it would destroy the
        // bitmap that was just installed.
        if ((oldBitmap != null) && (!oldBitmap.isRecycled()) && (oldBitmap != newBitmap)) {
            oldBitmap.recycle();
        }
    }

    /**
     * bounds 우측 좌표를 설정합니다.
     * @param right 우측 좌표 (픽셀)
     * @return this (체이닝용)
     */
    public LayerBitmap setRight(int right) {
        bounds.right = right;
        return this;
    }

    /**
     * bounds 하단 좌표를 설정합니다.
     * @param bottom 하단 좌표 (픽셀)
     * @return this (체이닝용)
     */
    public LayerBitmap setBottom(int bottom) {
        bounds.bottom = bottom;
        return this;
    }

    /**
     * 리소스 ID 로 비트맵을 로드하여 이 레이어에 설정합니다.
     * {@link BitmapLoader#loadBitmap} 으로 로드합니다.
     *
     * @param bitmapId 로드할 리소스 식별자. null 이면 무시.
     */
    public void setBitmapId(Integer bitmapId) {
        // Loading and replacing happen under the same lock as draw, so draw can never see a bitmap
        // that has been recycled.
        if (bitmapId == null) return;

        synchronized (lock) {
            // The loaded bitmap becomes owned by this layer and is recycled on the next
            // replacement. That includes bitmaps that come from BitmapCache.
            Bitmap newBitmap = BitmapLoader.loadBitmap(bitmapId);

            if (newBitmap == null || newBitmap.isRecycled()) {
                setBitmap(null);
            } else {
                setBitmap(newBitmap);
            }
        }
    }

    /**
     * 현재 비트맵을 지정된 bounds 영역에 렌더링합니다.
     * 비트맵이 null 이거나 recycled 이면 아무것도 그리지 않습니다.
     *
     * @param canvas 렌더링 대상 Canvas. null 이면 렌더링을 건너뜁니다.
     */
    public void draw(Canvas canvas) {
        synchronized (lock) {
            // 비트맵 유효성 확인
            if (bitmap == null || bitmap.isRecycled()) return;
            if (canvas == null) return;

            try {
                // bounds 크기로 자동 스케일링하려면 src=null 사용
                canvas.drawBitmap(bitmap, null, bounds, null);
            } catch (RuntimeException re) {
                Logger.log(re);
            }
        }
    }
}
