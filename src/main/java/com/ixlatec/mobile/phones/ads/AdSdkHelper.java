/*
 * Initializes the TTAdSdk ad SDK once and keeps its personalised-ads setting in step with a flag
 * stored in SharedPreferences. The stored flag feeds the config at init and is pushed to the SDK
 * again whenever it changes.
 */
package com.ixlatec.mobile.phones.ads;

import android.content.Context;

import com.ixlatec.mobile.phones.App;
import com.ixlatec.mobile.phones.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {

    /**
     * Set right after TTAdSdk.init is called rather than when its callback reports success, so any
     * later init call reports success at once.
     */
    private static boolean initialized;

    /**
     * 配置参数
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getSplashCodeId())
                .directDownloadNetworkType()
                .data(buildDataJson(isAdNoticeOpen()))  //个性化广告开关
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .supportMultiProcess(false)  //是否支持多进程
                .build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            initialized = true;
        } else {
            if (callback != null) {
                callback.success();
            }
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }


    /**
     * 构建AD_Notice开关
     */
    private static String buildDataJson(boolean open) {
        try {
            // Produces a one-element array: open = true gives
            // [{"name":"personal_ads_type","value":"1"}]. On a JSON error the empty string is
            // returned instead.
            JSONArray data = new JSONArray();
            JSONObject type = new JSONObject();
            type.put("name", "personal_ads_type");
            type.put("value", open ? "1" : "0");
            data.put(type);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取广告开关状态
     */
    public static boolean isAdNoticeOpen() {
        // Defaults to true when the flag has never been stored.
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * 初始化 穿山甲 广告
     */
    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }


    /**
     * Vivo 渠道
     */
    public static Boolean isVivoChannel() {
        // True only when the channel string resource is exactly "vivo".
        return "vivo".equals(App.getContext().getString(R.string.channel));
    }

    /**
     * 设置广告开关状态
     */
    public static void setAdNoticeOpen(boolean isOpen) {
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", isOpen).apply();
        // The flag is stored first, so a later init reads the same value; the running SDK is then
        // updated with only the data field.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildDataJson(isOpen))
                .build());
    }
}
