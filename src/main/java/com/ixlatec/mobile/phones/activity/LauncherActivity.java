/*
 * init hands the ad SDK a callback whose success and failure paths both call goToMain, so moving
 * on depends only on the SDK answering, never on its result.
 */
package com.ixlatec.mobile.phones.activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ads.AdSdkHelper;
import com.ixlatec.mobile.phones.base.BaseActivity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Splash screen: starts the ad SDK, then opens the main screen whether or not that succeeded.
 */
public final class LauncherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        AdSdkHelper.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                goToMain();
            }

            @Override
            public void fail(int code, String msg) {
                goToMain();
            }
        });
    }

    /**
     * An empty Pair array starts MainActivity with no extras, and finish drops the splash so that
     * back from the main screen does not return to it.
     */
    private void goToMain() {
        AnkoInternals.internalStartActivity(this, MainActivity.class, new Pair[0]);
        finish();
    }
}
