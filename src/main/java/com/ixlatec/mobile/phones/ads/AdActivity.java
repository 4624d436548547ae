/*
 * Base activity that gates actions behind an ad, login or VIP status, and shows rate-limited
 * banners. A gated action stores this class's name in the shared pendingActivityName and asks
 * AdManager to show an ad. It continues in onAccessGranted when an AdCloseEvent arrives on the
 * main thread. The static interval and timestamps are shared with AdFragment and updated by
 * AdManager, so the limits apply across all screens.
 */
package com.ixlatec.mobile.phones.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.loginAndVip.ui.LoginActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * BaseActivity 子类若需全屏广告支持，可继承此类。
 * 封装了待处理 Activity 跟踪逻辑和 EventBus 自动注册。
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * Class name of the screen waiting for an ad to close. There is one slot for all activities
     * and fragments, so a newer request overwrites an older one.
     */
    public static String pendingActivityName;
    /**
     * 2 * 60 * 1000 = 120000 ms, used for both the banner limit and the interstitial limit.
     */
    public static long adIntervalMillis = 2 * 60 * 1000L; // 两分钟
    /**
     * AdManager sets this when a full-screen ad is actually displayed.
     */
    public static long lastInterstitialTime = 0L; // 插屏广告
    public static long lastBannerTime = 0L; // 横幅广告
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets adClose receive AdCloseEvent.
        registerEventBus();
    }

    /**
     * 广告关闭或会员校验通过后回调
     */
    protected void onAccessGranted() {
        // 默认空实现，子类可覆盖
    }

    /**
     * 显示横幅广告的方法，位于 view
     * 每调用一次后，等待 adIntervalMillis 毫秒才能再次显示
     */
    protected void showBannerAd(ViewGroup container) {
        if (AdConfig.adsDisabled) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // For example, a banner shown 60000 ms ago blocks a new one until 120000 ms have passed.
        if (currentTime - lastBannerTime < adIntervalMillis) {
            return;
        }
        // Stamped before the load request, so a failed load still blocks banners for the whole
        // interval.
        lastBannerTime = currentTime;
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(this);
        adManager.showBannerAd(container);
    }

    /**
     * 检查用户是否登录并订阅会员。
     * <ul>
     * <li>如果用户未登录，跳转到登录页面。</li>
     * <li>如果用户已登录但未订阅会员，跳转到会员页面。</li>
     * <li>如果用户已登录且已订阅会员，则调用 onAccessGranted。</li>
     * </ul>
     * 如果广告功能已被禁用，则执行此逻辑；否则展示广告，广告关闭后再回调。
     */
    protected void requireLoginOrVip() {
        if (AdConfig.adsDisabled) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(this, true);
            } else if (UserManager.getInstance().isVip()) {
                onAccessGranted();
            } else {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
            return;
        }
        // 延迟操作，直到广告关闭事件发生
        pendingActivityName = getClass().getName();
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(activity);
        adManager.showAdOrLogin(true, true);
    }

    /** 监听插屏广告关闭事件匹配 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matching is by class name. The slot is cleared before the callback, so one close event
        // grants access at most once.
        if (this.getClass().getName().equals(pendingActivityName)) {
            pendingActivityName = null;
            onAccessGranted();
        }
    }
}
