package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import core.AppContext;
import app.core.Logger;
import config.DeviceSpec;
import app.sprite.ImageSprite;
import app.sprite.Sprite;
import app.sprite.SpriteFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 터치 인터랙션 파티클 레이어.
 *
 * <p>사용자 터치 위치에 이미지 파티클 스프라이트를 생성하고 애니메이션합니다.
 * 터치 시 {@link MediaPlayer} 로 사운드를 재생합니다.</p>
 */
public class ParticleLayer extends SequenceDispatcher implements View.OnTouchListener {

    // ─────────────────────────────────────────────
    //  상태 변수
    // ─────────────────────────────────────────────

    /** 현재 터치 중 여부 */
    private boolean touching = false;

    /** 마지막 터치 X 좌표 */
    private float touchX;

    /** 마지막 터치 Y 좌표 */
    private float touchY;

    /** 레이어 bounds. */
    private RectF bounds = new RectF();

    /** 사운드 리소스 ID */
    private int soundId;

    /** 재생에 사용할 MediaPlayer 인스턴스 */
    private MediaPlayer player;

    /** 사운드 파일 경로 (재생 오류 시 재생성에 필요) */
    private String soundPath;

    /** 사운드 볼륨 */
    private float volume;

    /** 사용자 설정 볼륨 값 */
    private float volumeLevel;

    /** 스프라이트 X 오프셋. setOffset() 로 설정. */
    private float offsetX;

    /** 스프라이트 Y 오프셋 */
    private float offsetY;

    /** 현재 스프라이트 크기 (bounds 짧은 변의 5%) */
    private int particleSize;

    @Override
    protected int getCount() {
        return DeviceSpec.getTouchStyleCount();
    }

    // ─────────────────────────────────────────────
    //  터치 핸들러
    // ─────────────────────────────────────────────

    /**
     * 터치 이벤트 처리. DOWN/MOVE/POINTER_DOWN 시 터치 상태와 좌표를 기록하고 사운드를 재생.
     *
     * @param v     터치를 수신한 뷰
     * @param event 터치 이벤트 정보
     * @return 이벤트를 소비한 경우 true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared without masking, so a POINTER_DOWN or POINTER_UP event that
        // carries a pointer index does not match these checks.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)
                || (event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {

            touching = true;
            touchX = event.getX();
            touchY = event.getY();

            if (player != null) {
                try {
                    // The sound plays on every DOWN and MOVE event. Calling start on a player that
                    // is already playing lets it keep playing.
                    player.start();
                } catch (Exception ne) {


                }
            }
            // Returning true for DOWN keeps the gesture stream coming, so later MOVE and UP events
            // reach this listener.
            return true;
        }

        if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                || (event.getAction() == MotionEvent.ACTION_POINTER_UP)
                || (event.getAction() == MotionEvent.ACTION_UP)) {
            // Clearing touching stops new particles on the next run(). Existing particles keep
            // animating until their last frame.
            touching = false;
            return false;
        }

        return false;
    }

    // ─────────────────────────────────────────────
    //  렌더링
    // ─────────────────────────────────────────────

    /**
     * 전체 파티클 스프라이트를 Canvas 에 그립니다.
     *
     * @param canvas 렌더링 대상
     */
    public void drawParticles(Canvas canvas) {
        if (matches.size() == 0) return;
        if (canvas == null) return;

        // The count is read once. If another thread shrinks the list during the loop, the loop
        // ends at the IndexOutOfBoundsException handler.
        int count = sprites.size();
        for (int i = 0; i < count; i++) {
            try {
                Sprite sprite = sprites.get(i);
                sprite.draw(canvas);
            } catch (IndexOutOfBoundsException ie) {
                Logger.log(ie);
                break;
            }
        }
    }

    // ─────────────────────────────────────────────
    //  애니메이션 (Runnable.run)
    // ─────────────────────────────────────────────

    /**
     * 매 프레임 스프라이트를 업데이트합니다.
     * 마지막 200개 밖이거나 마지막 프레임인 스프라이트는 {@link #sprites} 에서 제거하고,
     * 나머지는 bounds 에 맞춰 갱신합니다. 터치 중이면 새 파티클을 생성합니다.
     */
    public void run() {
        if (matches.size() == 0) return;

        // 제거할 스프라이트 목록
        List<Sprite> dropParticles = new ArrayList<>();

        int count = sprites.size();
        for (int i = 0; i < count; i++) {
            try {
                Sprite sprite = sprites.get(i);
                // Only the newest 200 sprites are kept; older ones and finished ones are dropped.
                // For example, with 250 sprites, indices 0 to 49 are removed.
                if ((i < (count - 200)) || (sprite.isLastFrame())) {
                    dropParticles.add(sprite);  // 소멸 대상으로 표시
                    continue;
                }

                sprite.move(bounds);
            } catch (IndexOutOfBoundsException ie) {
                Logger.log(ie);
                break;
            }
        }

        // 소멸 대상 스프라이트 제거
        sprites.removeAll(dropParticles);

        // Each run adds 4 sprites while a touch is held, about 120 per second at 33 ms. The 200
        // cap above limits the total.
        if (touching) spawnParticles(touchX, touchY);
    }

    // ─────────────────────────────────────────────
    //  사운드 설정
    // ─────────────────────────────────────────────

    /**
     * 사운드 리소스 ID 로 MediaPlayer 를 생성하여 설정합니다.
     * 기존 MediaPlayer 는 reset + release 후 재생성.
     *
     * @param soundId 사운드 리소스 ID
     */
    public void setSound(Integer soundId) {

        if (soundId == null) return;
        this.soundId = soundId;
        soundPath = SoundResources.getSoundPath(soundId);

        // The old player is released before it is replaced. Without this, each setSound call would
        // leave a native player allocated.
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty or null path leaves no player, and onTouch then plays no sound.
        if ((soundPath == null) || soundPath.equals("")) {
            player = null;
            return;
        }

        // create returns null on failure. The early return keeps the null player, so touches play
        // no sound.
        player = MediaPlayer.create(AppContext.get(), Uri.parse(soundPath));
        if (player == null) return;
        try {
            player.setOnErrorListener(this::onPlayerError);
            player.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer 재생 오류 처리 콜백.
     * 사운드 경로가 있으면 player 를 새로 생성합니다.
     *
     * @param mp    오류가 발생한 MediaPlayer
     * @param what  오류 코드
     * @param extra 추가 오류 정보
     * @return 항상 false
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        if (soundPath == null) return false;
        try {
            // The failed player is released and replaced; the new one gets this listener too.
            mp.release();
            player = MediaPlayer.create(AppContext.get(), Uri.parse(soundPath));
            player.setOnErrorListener(this::onPlayerError);
            player.setVolume(volume, volume);
        } catch (Exception e) {
            // 재생성 실패는 무시
        }
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called.
        return false;
    }

    /**
     * 볼륨을 설정합니다.
     *
     * @param volumeLevel 사용자 볼륨 레벨
     */
    public void setVolume(Float volumeLevel) {
        if (volumeLevel == null) return;

        this.volumeLevel = volumeLevel;
        // Both the raw level and the converted volume are stored, so a player created later picks
        // up the same volume.
        volume = SoundResources.toVolume(volumeLevel);

        if (player == null) return;

        try {
            player.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ─────────────────────────────────────────────
    //  레이아웃 설정
    // ─────────────────────────────────────────────

    /**
     * 스프라이트 오프셋을 설정합니다.
     * 현재 스프라이트 오프셋도 함께 업데이트.
     *
     * @param offsetX X 오프셋 값
     * @param offsetY Y 오프셋 값
     * @return this (체이닝용)
     */
    public ParticleLayer setOffset(float offsetX, float offsetY) {
        // 입력값 / 10 × bounds 크기 × 0.2
        this.offsetX = offsetX / 10f * bounds.width() * 0.2f;
        // The offsets depend on the current bounds. For example, an input of 5 on a 1000 px wide
        // bounds gives 5/10 × 1000 × 0.2 = 100 px. Call setBoundsSize first.
        this.offsetY = offsetY / 10f * bounds.height() * 0.2f;
        int ic = sprites.size();
        // 활성 스프라이트 오프셋 전체 적용
        for (int i = 0; i < ic; ++i) {
            try {
                Sprite sprite = sprites.get(i);
                sprite.setOffset(this.offsetX, this.offsetY);
            } catch (IndexOutOfBoundsException ie) {
                Logger.log(ie);
                break;
            }
        }

        return this;
    }

    /**
     * 뷰 크기를 설정하고 스프라이트 크기를 재계산합니다.
     *
     * @param width  bounds 너비
     * @param height bounds 높이
     */
    public void setBoundsSize(float width, float height) {
        bounds.set(0, 0, width, height);

        // Sprites that already exist are resized to the new size. New sprites get the size when
        // they are spawned.
        resizeParticles();
    }

    private void spawnParticles(float x, float y) {
        if (matches.size() == 0) return;

        List<Sprite> buffer = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageSprite sprite = SpriteFactory.createDefaultImage();
            // z is recomputed from bounds for every sprite and equals particleSize before
            // truncation. For example, bounds of 1080×1920 give 54.
            float z = Math.min(bounds.width(), bounds.height()); // bounds 짧은 변
            z *= 0.05f;              // 짧은 변의 5%로 계산
            sprite.layout((int) x, (int) y, (int) z);
            sprite.setFrame(nextIndex());
            sprite.setWidth(particleSize);
            sprite.setOffset(offsetX, offsetY);
            buffer.add(sprite);
        }
        // New sprites are added in one batch, so run() only sees complete groups of four.
        sprites.addAll(buffer);
    }

    private void resizeParticles() {
        // bounds 짧은 변의 5%
        particleSize = (int) (Math.min(bounds.width(), bounds.height()) * 0.05f);

        if (sprites == null) return;
        int count = sprites.size();
        for (int i = 0; i < count; i++) {
            try {
                Sprite sprite = sprites.get(i);
                sprite.setWidth(particleSize);
            } catch (IndexOutOfBoundsException ae) {
                Logger.log(ae);
                break;
            }
        }
    }
}
