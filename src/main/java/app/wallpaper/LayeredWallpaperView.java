package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.core.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 레이어 구조 배경화면 공통 렌더링 클래스.
 *
 * <p><b>레이어 구성 (아래 → 위 순):</b></p>
 * <ol>
 *   <li>{@code backgroundRenderer} — 배경</li>
 *   <li>{@code backgroundLayers} — 비트맵 배경 레이어</li>
 *   <li>{@code decorationLayer} — 장식물</li>
 *   <li>{@code elementLayer} — 파티클 (하단 반)</li>
 *   <li>{@code clockLayer} — 시계</li>
 *   <li>{@code textLayer} — 텍스트</li>
 *   <li>{@code elementLayer} — 파티클 (상단 반)</li>
 *   <li>{@code emojiLayer} — 이모지</li>
 *   <li>{@code magicTouchLayer} — 터치 파티클</li>
 *   <li>{@code frameLayer} — 프레임 비트맵</li>
 * </ol>
 *
 * <p><b>스레드 구조:</b></p>
 * <ul>
 *   <li>{@link #updateLoop} — 33ms 간격으로 레이어 업데이트 태스크 제출</li>
 *   <li>{@link #drawLoop} — 33ms 간격으로 렌더링 태스크 제출</li>
 *   <li>{@link #layerExecutor} / {@link #workExecutor} — 각종 레이어 업데이트 (백그라운드)</li>
 *   <li>{@link #drawExecutor} — SurfaceHolder 렌더링 (백그라운드)</li>
 * </ul>
 *
 * <p><b>동기화:</b></p>
 * 합성 버퍼와 SurfaceHolder 접근은 {@link #surfaceLock} 으로 직렬화합니다.
 */
public abstract class LayeredWallpaperView extends ChoiceWallpaperView implements View.OnTouchListener {

    // ─────────────────────────────────────────────
    //  렌더링 버퍼
    // ─────────────────────────────────────────────

    /**
     * 레이어 합성 버퍼. 모든 레이어를 이 비트맵에 먼저 그린 후 SurfaceHolder 에 복사.
     * 접근 시 {@link #surfaceLock}을 획득해야 합니다.
     */
    protected Bitmap surfaceBitmap;

    /** 합성 버퍼 및 SurfaceHolder 직렬화 잠금 객체 */
    protected final Object surfaceLock = new Object();

    // ─────────────────────────────────────────────
    //  백그라운드 스레드 풀
    // ─────────────────────────────────────────────

    /** 렌더링 전용 단일 스레드 풀 ({@link #drawTask} 실행) */
    protected ExecutorService drawExecutor;

    /**
     * 레이어 업데이트 전용 단일 스레드 풀 ({@link #elementTask}, {@link #backgroundTask} 실행).
     */
    protected ExecutorService layerExecutor;

    /**
     * 나머지 레이어 업데이트 태스크를 실행하는 워커 풀.
     * CPU 코어 수의 절반 (최소 1) 으로 생성.
     */
    protected ExecutorService workExecutor;

    // ─────────────────────────────────────────────
    //  타이머 핸들러
    // ─────────────────────────────────────────────

    /** 렌더링 루프를 주기적으로 제출하는 핸들러 */
    protected Handler drawHandler;

    /** 레이어 업데이트 루프를 주기적으로 제출하는 핸들러 */
    protected Handler updateHandler;

    // ─────────────────────────────────────────────
    //  레이어 태스크 (백그라운드 스레드에서 실행)
    // ─────────────────────────────────────────────

    /**
     * {@code elementLayer} 업데이트 태스크 ({@link #layerExecutor}).
     * @see #updateElementLayer()
     */
    private Runnable elementTask = this::updateElementLayer;

    /**
     * {@code backgroundRenderer} 업데이트 태스크 ({@link #layerExecutor}).
     * @see #updateBackgroundRenderer()
     */
    private Runnable backgroundTask = this::updateBackgroundRenderer;

    /**
     * {@code frameLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateFrameLayer()
     */
    private Runnable frameTask = this::updateFrameLayer;

    /**
     * {@code clockLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateClockLayer()
     */
    private Runnable clockTask = this::updateClockLayer;

    /**
     * {@code sensor} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateSensor()
     */
    private Runnable sensorTask = this::updateSensor;

    /**
     * {@code magicTouchLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateMagicTouchLayer()
     */
    private Runnable magicTouchTask = this::updateMagicTouchLayer;

    /**
     * {@code textLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateTextLayer()
     */
    private Runnable textTask = this::updateTextLayer;

    /**
     * {@code emojiLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateEmojiLayer()
     */
    private Runnable emojiTask = this::updateEmojiLayer;

    /**
     * {@code backgroundLayers} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateBackgroundLayers()
     */
    private Runnable backgroundLayersTask = this::updateBackgroundLayers;

    /**
     * {@code decorationLayer} 업데이트 태스크 ({@link #workExecutor}).
     * @see #updateDecorationLayer()
     */
    private Runnable decorationTask = this::updateDecorationLayer;

    /**
     * 전체 레이어를 합성해 {@link #surfaceBitmap} 에 그리고 SurfaceHolder 에 복사하는 태스크.
     * {@link #drawExecutor} 에서 실행됩니다.
     * @see #drawToSurface()
     */
    private Runnable drawTask = this::drawToSurface;

    // ─────────────────────────────────────────────
    //  타이밍 루프 Runnable
    // ─────────────────────────────────────────────

    /**
     * 33ms(≈30fps) 간격으로 레이어 업데이트 태스크들을 각 Executor 에 제출하는 루프.
     * 가시적 상태일 때만 동작합니다.
     * {@link #updateHandler} 에서 실행됩니다.
     */
    private Runnable updateLoop = new Runnable() {
        @Override
        public void run() {
            // 이전 예약 취소 후 재예약 (중복 방지)
            updateHandler.removeCallbacks(updateLoop);
            // Both loops stop themselves here once the view is hidden, so each one must be posted
            // again to resume; surfaceCreated does this.
            if (!visible) return;
            // The next run is booked before any work is submitted, so the 33 ms period does not
            // depend on how long the submissions take.
            updateHandler.postDelayed(updateLoop, 33L);

            // Wall-clock time must stay in the same units as lastActiveTime for the 500 ms idle
            // check to work; for example, 600 ms of idle time clears active.
            long now = System.currentTimeMillis();
            // 마지막 활성 시각으로부터 500ms 이상 경과하면 active 상태 해제
            if (now - lastActiveTime > 500L) active = false;

            // The two layerExecutor tasks run one after the other on a single thread, so
            // elementLayer and backgroundRenderer never update at the same time.
            layerExecutor.execute(elementTask);         // elementLayer 업데이트
            layerExecutor.execute(backgroundTask);      // backgroundRenderer 업데이트
            // workExecutor has no queue limit. If one 33 ms round of updates takes longer than 33
            // ms, tasks from later rounds pile up behind it.
            workExecutor.execute(clockTask);            // clockLayer 업데이트
            workExecutor.execute(sensorTask);           // sensor 업데이트
            workExecutor.execute(magicTouchTask);       // magicTouchLayer 업데이트
            workExecutor.execute(textTask);             // textLayer 업데이트
            workExecutor.execute(emojiTask);            // emojiLayer 업데이트
            workExecutor.execute(frameTask);            // frameLayer 업데이트
            workExecutor.execute(backgroundLayersTask); // backgroundLayers 업데이트
            workExecutor.execute(decorationTask);       // decorationLayer 업데이트
        }
    };

    /**
     * 33ms(≈30fps) 간격으로 {@link #drawTask} 를 {@link #drawExecutor} 에 제출하는 루프.
     * 가시적 상태일 때만 동작합니다.
     * {@link #drawHandler} 에서 실행됩니다.
     */
    private Runnable drawLoop = new Runnable() {
        @Override
        public void run() {
            // 이전 예약 취소 후 재예약 (중복 방지)
            drawHandler.removeCallbacks(drawLoop);
            // The same visibility gate as updateLoop. A hidden view stops booking frames, and the
            // loop only starts again when drawLoop is posted.
            if (!visible) return;
            drawHandler.postDelayed(drawLoop, 33L);
            // drawExecutor has a single thread, so frames are composed strictly in order. A slow
            // frame holds back the frames queued after it.
            drawExecutor.execute(drawTask);
        }
    };

    // ─────────────────────────────────────────────
    //  생성자
    // ─────────────────────────────────────────────

    /**
     * 레이아웃 XML 에서 인플레이션될 때 호출되는 생성자
     *
     * @param context Activity 컨텍스트
     * @param attrs   XML 속성
     */
    public LayeredWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayeredWallpaperView(Context context) {
        super(context);
    }
    /**
     * 핸들러와 스레드 풀을 생성하고 터치 리스너를 등록합니다.
     */
    @Override
    protected void initialize() {
        // The handlers and pools created below depend on whatever the superclass sets up, so the
        // superclass call comes first.
        super.initialize();

        // Handler() binds to the looper of the calling thread. Both loops therefore run on the
        // thread that calls initialize.
        updateHandler = new Handler(); // 레이어 업데이트 루프용 핸들러
        drawHandler = new Handler();   // 렌더 루프용 핸들러
        setOnTouchListener(this);

        // 렌더 스레드 1개 생성
        drawExecutor = Executors.newFixedThreadPool(1);
        // 레이어 업데이트 스레드 1개 생성
        layerExecutor = Executors.newFixedThreadPool(1);
        // 가용 프로세서 수의 절반만큼 스레드 생성 (최소 1)
        int processors = Runtime.getRuntime().availableProcessors();
        // Integer division rounds down. For example, 1 core gives 0, which the next line raises to
        // 1, and 8 cores give 4 threads.
        processors /= 2;
        if (processors <= 0) processors = 1;
        workExecutor = Executors.newFixedThreadPool(processors);
    }

    /**
     * 디바이스 해상도에 따라 기본 표면 크기를 설정합니다.
     * 해상도 정보를 얻을 수 없으면 배경 비트맵 크기로, 그것도 없으면 800×1280 으로 대체합니다.
     *
     * @param metrics 디바이스 화면 DisplayMetrics
     */
    public void setStandardSize(DisplayMetrics metrics) {
        // A width or height of zero or less means the display size is unknown and triggers the
        // fallbacks below.
        surfaceWidth = metrics.widthPixels;
        surfaceHeight = metrics.heightPixels;

        // 해상도를 얻지 못하면 배경 비트맵 크기 사용
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            // Fallback source: the size of the bitmap chosen by the background style setting.
            Integer backgroundStyle = (Integer) choiceMap.get("background_style_v3");
            Bitmap bitmap = BackgroundAssets.loadBackground(backgroundStyle);
            surfaceWidth = bitmap.getWidth();
            surfaceHeight = bitmap.getHeight();
        }

        // The last fallback keeps the buffer size positive, because createBitmap in surfaceChanged
        // needs width and height above zero.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            surfaceWidth = 800;
            surfaceHeight = 1280;
        }

    }

    /**
     * 렌더링 전용 비트맵을 생성합니다.
     * 모든 레이어를 이 비트맵에 먼저 합성한 뒤 SurfaceHolder 에 복사합니다.
     *
     * @param holder 대상 SurfaceHolder
     * @param format 픽셀 포맷
     * @param width  표면 너비
     * @param height 표면 높이
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The buffer is built from surfaceWidth and surfaceHeight, not from the width and height
        // arguments. Its size follows the stored fields, not the new surface size.
        super.surfaceChanged(holder, format, width, height);

        // surfaceBitmap 재생성
        synchronized (surfaceLock) {
            // The buffer is recycled while the lock is held, so drawToSurface can never draw into
            // a recycled bitmap.
            if (surfaceBitmap != null) {
                surfaceBitmap.recycle();
                surfaceBitmap = null;
            }
            try {
                // If allocation fails, surfaceBitmap stays null, and drawToSurface skips every
                // frame until the next surfaceChanged call.
                surfaceBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Logger.log(e);
                e.printStackTrace();
                surfaceBitmap = null;
            }
        }

        onSurfaceUpdated();
    }

    /**
     * SurfaceHolder 가 처음 생성될 때 호출
     * - 업데이트 루프 및 렌더 루프 핸들러 등록
     *
     * @param holder 생성된 SurfaceHolder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Posting here starts both loops. Each loop first removes its pending callback, so a
        // repeated start does not create a second copy of the loop.
        super.surfaceCreated(holder);

        // 레이어 업데이트 루프 및 렌더 루프 즉시 시작
        updateHandler.post(updateLoop);
        drawHandler.post(drawLoop);

        onSurfaceUpdated();
    }

    // ─────────────────────────────────────────────
    //  레이어 업데이트 메서드 (layerExecutor / workExecutor 스레드에서 실행)
    // ─────────────────────────────────────────────

    /**
     * {@code elementLayer} 를 업데이트합니다.
     * {@link #layerExecutor} 스레드에서 실행됩니다.
     */
    protected void updateElementLayer() {
        elementLayer.run();
    }

    /**
     * {@code backgroundRenderer} 를 업데이트합니다.
     * {@link #layerExecutor} 스레드에서 실행됩니다.
     */
    protected void updateBackgroundRenderer() {
        backgroundRenderer.run();
    }

    /**
     * {@code clockLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateClockLayer() {
        clockLayer.updateRotation();
    }

    /**
     * {@code backgroundLayers} 의 레이어 영역을 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateBackgroundLayers() {
        backgroundLayers.run();
    }

    /**
     * {@code sensor} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateSensor() {
        sensor.reapplyLast();
    }

    /**
     * {@code magicTouchLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateMagicTouchLayer() {
        magicTouchLayer.run();
    }

    /**
     * {@code textLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateTextLayer() {
        textLayer.update();
    }

    /**
     * {@code emojiLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateEmojiLayer() {
        emojiLayer.update();
    }

    /**
     * {@code frameLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateFrameLayer() {
        frameLayer.update();
    }

    /**
     * {@code decorationLayer} 를 업데이트합니다.
     * {@link #workExecutor} 스레드에서 실행됩니다.
     */
    protected void updateDecorationLayer() {
        decorationLayer.run();
    }

    // ─────────────────────────────────────────────
    //  렌더링
    // ─────────────────────────────────────────────

    /**
     * 모든 레이어를 순서대로 {@link #surfaceBitmap} 에 그리고 SurfaceHolder 에 복사합니다.
     * {@link #drawExecutor} 스레드에서 실행되며, 전 과정에서 {@link #surfaceLock} 을 보유합니다.
     *
     * <p><b>합성 순서 (아래 → 위):</b></p>
     * <ol>
     *   <li>{@code backgroundRenderer} (배경)</li>
     *   <li>{@code backgroundLayers} (비트맵 배경 레이어)</li>
     *   <li>{@code decorationLayer} (장식물)</li>
     *   <li>{@code elementLayer} 1 (하단)</li>
     *   <li>{@code clockLayer} (시계)</li>
     *   <li>{@code textLayer} (텍스트)</li>
     *   <li>{@code elementLayer} 2 (상단)</li>
     *   <li>{@code emojiLayer} (이모지)</li>
     *   <li>{@code magicTouchLayer} (터치 파티클)</li>
     *   <li>{@code frameLayer} (프레임)</li>
     * </ol>
     */
    protected void drawToSurface() {
        // This check runs before the lock is taken, so a hidden view does not wait behind
        // surfaceChanged.
        if (!visible) return;

        synchronized (surfaceLock) {
            if (surfaceBitmap == null) return;
            // Visibility is checked again inside the lock, because it may have changed while this
            // thread waited for surfaceLock.
            if (!visible) return;

            // 1. surfaceBitmap 에 전체 레이어 합성
            Canvas canvas = new Canvas(surfaceBitmap);
            // Clearing each frame matters because layers draw with transparency; without it, the
            // previous frame would show through.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR); // 매 프레임 투명 초기화

            // When active is set and name is "overlay", no layers are drawn. The cleared,
            // transparent buffer is still posted to the surface.
            if (!(active && "overlay".equals(name))) {
                // overlay 가 아니거나 active 가 아닐 때: 전체 레이어 그리기
                backgroundRenderer.drawBackground(canvas);  // 배경
                backgroundLayers.drawLayers(canvas);        // 비트맵 배경 레이어
                decorationLayer.draw(canvas);               // 장식물
                // elementLayer is drawn in two passes so that the clock and text appear between
                // its lower and upper halves. Keep this order.
                elementLayer.drawFirstHalf(canvas);         // 파티클 레이어 아랫쪽 출력
                clockLayer.draw(canvas);                    // 시계
                textLayer.draw(canvas);                     // 텍스트
                elementLayer.drawSecondHalf(canvas);        // 파티클 레이어 위쪽으로 출력
                emojiLayer.draw(canvas);                    // 이모지
                magicTouchLayer.drawParticles(canvas);      // 터치 파티클
                frameLayer.draw(canvas);                    // 프레임
            }

            // 2. SurfaceHolder 에 복사
            Canvas surfaceCanvas = null;
            try {
                // This is the last visibility check before lockCanvas, which avoids locking a
                // surface that is being torn down.
                if (!visible) return;
                surfaceCanvas = holder.lockCanvas();
                if (surfaceCanvas != null) {
                    surfaceCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // A null source rectangle scales the whole buffer onto the surfaceWidth ×
                    // surfaceHeight target.
                    surfaceCanvas.drawBitmap(surfaceBitmap, null,
                            new RectF(0, 0, surfaceWidth, surfaceHeight), null);
                }
            } catch (IllegalStateException e) {
                Logger.log(e);
                e.printStackTrace();
            } finally {
                // unlockCanvasAndPost is called only after a successful lockCanvas, and it runs on
                // every path, including the early return above.
                if (surfaceCanvas != null) {
                    try {
                        holder.unlockCanvasAndPost(surfaceCanvas);
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        Logger.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 배경을 제외한 장식 레이어(장식물·파티클·시계·텍스트·이모지·터치 파티클·프레임)만
     * 별도 비트맵으로 합성합니다.
     *
     * @return {@code surfaceWidth × surfaceHeight} ARGB_8888 크기의 합성 비트맵
     */
    public Bitmap getSurfaceImageDecoration() {
        // This method does not take surfaceLock, so its drawing can overlap a frame being composed
        // on drawExecutor.
        Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        try {
            // Background layers are left out on purpose. The result holds only the layers above
            // the background, over transparency.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (decorationLayer != null) decorationLayer.draw(canvas);
            if (elementLayer != null) elementLayer.drawFirstHalf(canvas);
            if (clockLayer != null) clockLayer.draw(canvas);
            if (textLayer != null) textLayer.draw(canvas);
            if (elementLayer != null) elementLayer.drawSecondHalf(canvas);
            if (emojiLayer != null) emojiLayer.draw(canvas);
            if (magicTouchLayer != null) magicTouchLayer.drawParticles(canvas);
            if (frameLayer != null) frameLayer.draw(canvas);
        } catch (IllegalStateException e) {
            Logger.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 배경(backgroundBitmap 이 있으면 그 비트맵)과 배경 레이어를 합성한 비트맵을 생성합니다.
     * drawDecoration 이면 그 위에 decorationBitmap 을 그립니다.
     *
     * @param backgroundBitmap 배경으로 사용할 비트맵. null 이면 기본 배경을 그립니다.
     * @param decorationBitmap 맨 위에 그릴 비트맵
     * @param drawDecoration   decorationBitmap 을 그릴지 여부
     * @return surfaceWidth × surfaceHeight ARGB_8888 합성 비트맵
     */
    public Bitmap createFrameBitmap(Bitmap backgroundBitmap, Bitmap decorationBitmap, boolean drawDecoration) {
        Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (backgroundRenderer != null) {
                if (backgroundBitmap == null) {
                    backgroundRenderer.drawBackground(canvas);
                } else {
                    backgroundRenderer.drawBitmap(canvas, backgroundBitmap);
                }
            }

            // With drawDecoration false, the method returns just the background and its layers.
            if (backgroundLayers != null) backgroundLayers.drawLayers(canvas);
            if (!drawDecoration) return bitmap;
            // The decoration is drawn at its natural size and at the origin.
            canvas.drawBitmap(decorationBitmap, 0, 0, null);

        } catch (IllegalStateException e) {
            Logger.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // ─────────────────────────────────────────────
    //  터치 처리
    // ─────────────────────────────────────────────

    /**
     * 터치 이벤트를 {@code magicTouchLayer} 에 전달합니다.
     *
     * @param v     터치를 수신한 뷰 (이 SurfaceView 자신)
     * @param event 터치 이벤트
     * @return magicTouchLayer 의 onTouch 반환값
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes straight to magicTouchLayer, so it must exist before the listener set
        // in initialize receives events.
        return magicTouchLayer.onTouch(v, event);
    }

}
