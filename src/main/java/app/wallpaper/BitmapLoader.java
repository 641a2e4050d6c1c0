package app.wallpaper;

import android.graphics.Bitmap;

import app.core.BitmapCache;

/**
 * 식별자로 비트맵 리소스를 로드하는 패키지 내부 유틸리티.
 *
 * <p>{@link BitmapCache#getBitmap(int)} 에 위임하는 단순 래퍼입니다.</p>
 */
class BitmapLoader {

    /**
     * ID 에 해당하는 비트맵을 캐시에서 로드합니다.
     *
     * @param bitmapId 로드할 비트맵 리소스 식별자
     * @return 로드된 Bitmap
     */
    public static Bitmap loadBitmap(int bitmapId) {
        return BitmapCache.getBitmap(bitmapId);
    }
}
