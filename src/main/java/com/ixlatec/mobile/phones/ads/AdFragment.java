/*
 * Fragment counterpart of AdActivity that shares its static pending slot, interval and
 * interstitial timestamp. showAdIfDue grants access at once when ads are disabled or an
 * interstitial ran within the interval; otherwise it records this fragment's class name and lets
 * AdManager show an ad. requireLoginOrVip sends the user to login or VIP, or grants access. Either
 * deferred path ends in adClose, which fires onAccessGranted when the pending name matches this
 * class.
 */
package com.ixlatec.mobile.phones.ads;

import android.content.Intent;
import android.os.Bundle;

import com.ixlatec.mobile.phones.base.BaseFragment;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.loginAndVip.ui.LoginActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * BaseFragment 的广告子类。
 * 提供插屏广告以及 EventBus 自动注册功能。
 */
public abstract class AdFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without registration, adClose never receives the close event and deferred access never
        // fires.
        registerEventBus();
    }

    /** Callback triggered when access is granted (ad closed, VIP user, etc.). */
    protected void onAccessGranted() {
        // 默认空实现，子类可覆盖
    }

    /**
     * 显示插屏广告的方法
     * 距上次插屏广告不足 adIntervalMillis 毫秒时直接回调 onAccessGranted
     */
    protected void showAdIfDue() {
        if (AdConfig.adsDisabled) {
            onAccessGranted();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Uses the last time an interstitial was shown on any screen; for example, one shown 30000
        // ms ago skips the ad and grants access directly.
        if (currentTime - AdActivity.lastInterstitialTime < AdActivity.adIntervalMillis) {
            onAccessGranted();
            return;
        }
        AdActivity.pendingActivityName = this.getClass().getName();
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(this.getActivity());
        // With both flags false, if adsEnabled is false AdManager posts the close event at once,
        // so adClose still grants access.
        adManager.showAdOrLogin(false, false);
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
                // Opening login or VIP does not call onAccessGranted; only a VIP user is granted
                // access directly.
                LoginActivity.start(getActivity(), true);
            } else if (UserManager.getInstance().isVip()) {
                onAccessGranted();
            } else {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
            return;
        }
        // This uses the same slot as activities, so a pending activity request is overwritten.
        AdActivity.pendingActivityName = this.getClass().getName();
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(this.getActivity());
        adManager.showAdOrLogin(true, true);
    }

    /** 监听插屏广告关闭事件匹配 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The first matching receiver clears the slot, so one event grants access only once.
        if (this.getClass().getName().equals(AdActivity.pendingActivityName)) {
            AdActivity.pendingActivityName = null;
            onAccessGranted();
        }
    }
}
