/*
 * Process-wide static ad settings: the code id for each ad format, which AdManager reads when it
 * builds requests, and two switches that it checks together. Ads are requested only while
 * adsEnabled is true and adsDisabled is false.
 */
package com.ixlatec.mobile.phones.ads;

public class AdConfig {

    /** Splash广告的CodeID */
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";

    /** 插屏广告的CodeID */
    private static String interstitialCodeId = "YOUR_INTERSTITIAL_CODE_ID";

    /** 全屏广告的CodeID */
    private static String fullScreenCodeId = "YOUR_FULL_SCREEN_CODE_ID";

    /** Banner广告的CodeID */
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    /** 计数器 */
    public static int counter;

    /** 是否启用广告 */
    public static boolean adsEnabled = true;

    /** 是否禁用广告 */
    public static boolean adsDisabled = false;

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    // 下面的set方法用于设置广告ID
    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static void setReservedSlotId(String reservedSlotId) {
    }

    /**
     * Takes effect on the next banner request, because the AdSlot is built at request time.
     */
    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AdConfig.fullScreenCodeId = fullScreenCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }
}
