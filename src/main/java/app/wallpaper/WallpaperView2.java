package app.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link LayeredWallpaperView} 를 상속받는 구체 클래스. 추가 구현은 없습니다.
 *
 * @see LayeredWallpaperView
 */
public class WallpaperView2 extends LayeredWallpaperView {

    // ─────────────────────────────────────────────
    //  생성자
    // ─────────────────────────────────────────────

    /**
     * 코드에서 생성될 때 사용하는 생성자
     * @param context Activity 컨텍스트
     */
    public WallpaperView2(Context context) {
        super(context);
    }

    /**
     * 레이아웃 XML 에서 인플레이션될 때 호출되는 생성자
     * @param context Activity 컨텍스트
     * @param attrs   XML 속성
     */
    public WallpaperView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
