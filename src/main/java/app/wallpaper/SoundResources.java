package app.wallpaper;

import config.DeviceSpec;

/**
 * 파티클 효과 전용 사운드 리소스 유틸.
 *
 * <p>사운드 경로와 볼륨 변환을 {@link DeviceSpec} 에 위임합니다.</p>
 */
class SoundResources {

    /**
     * 주어진 순번의 사운드 파일 경로를 반환합니다.
     *
     * @param order 사운드 리소스 순번
     * @return 사운드 파일 경로
     */
    public static String getSoundPath(int order) {
        return DeviceSpec.getSoundPath(order);
    }

    public static float toVolume(float volumeLevel) {
        return DeviceSpec.getVolume(volumeLevel);
    }

}
