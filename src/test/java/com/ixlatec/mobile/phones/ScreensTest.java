/*
 * Robolectric tests that build the policy, mine, about-us and permission screens, act on their
 * views and compare what was loaded or started. policyPage and clickAndGetStarted reduce a screen
 * to one URL or one intent string, so each check is a single equality. RxHttp's base URL is global
 * and is shared with the backend from AppTest. That is why the unreachable-backend case restores
 * it in a finally block before the later steps run.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlatec.mobile.phones.activity.AboutUsActivity;
import com.ixlatec.mobile.phones.activity.PermissionActivity;
import com.ixlatec.mobile.phones.activity.PrivacyActivity;
import com.ixlatec.mobile.phones.ads.AdSdkHelper;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.ixlatec.mobile.phones.view.ProgressWebView;

import java.net.ServerSocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import rxhttp.wrapper.param.RxHttp;

public class ScreensTest extends AppTest {

    /**
     * Builds a fresh PrivacyActivity on every call, with the page kind in the type extra: 0 is the
     * policy, 1 the agreement and 2 the notice, as the asserts below use them. The URL can be
     * recorded after setup returns, so reading it is left to waitFor.
     */
    private static ShadowWebView policyPage(int type) throws Exception {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
        ShadowWebView web = shadowOf((ProgressWebView) page.findViewById(R.id.web_view));
        waitFor(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void policyPagesComeFromTheBackendOrTheAssets() throws Exception {
        // the backend holds no policy page for this app yet: the asset is shown
        assertEquals("file:///android_asset/privacy_policy.html", policyPage(0).getLastLoadedUrl());
        backend.addPolicyPage("com.ixlatec.mobile.phones", "vivo", "policy/1.html", "隐私政策");
        assertEquals(RxHttp.getBaseUrl() + "m/policy/1.html", policyPage(0).getLastLoadedUrl());
        assertEquals("file:///android_asset/user_agreement.html", policyPage(1).getLastLoadedUrl());
        // the backend can't be reached: the asset is shown, and the loading box is gone
        try (ServerSocket closed = new ServerSocket(0)) {
            RxHttp.setBaseUrl("http://localhost:" + closed.getLocalPort() + "/");
        }
        try {
            assertEquals("file:///android_asset/privacy_policy.html", policyPage(0).getLastLoadedUrl());
            assertFalse(dialogTexts().contains("加载中..."));
        } finally {
            RxHttp.setBaseUrl(backend.getBaseUrl());
        }

        ShadowWebView notice = policyPage(2);
        assertEquals("file:///android_asset/vip.html", notice.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the finish callback is fired by hand to run the
        // JavaScript injection. The null view works only while that callback ignores its view
        // argument.
        notice.getWebViewClient().onPageFinished(null, notice.getLastLoadedUrl());
        // the vivo channel also gets the personalised-ads notice
        assertTrue(notice.getLastEvaluatedJavascript().startsWith("setNotice('3."));
    }

    /**
     * Describes what the click started. An explicit intent gives its short class name plus isBuy
     * and type when present, as in ".activity.PrivacyActivity type=0", and an implicit one gives
     * action and data. Each call consumes one started intent, and the click must start one,
     * because the intent is read without a null check.
     */
    private static String clickAndGetStarted(Activity activity, View view) {
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent() == null ? started.getAction() + " " + started.getData() : started.getComponent().getShortClassName()
                + (started.hasExtra("isBuy") ? " isBuy=" + started.getBooleanExtra("isBuy", false) : "")
                + (started.hasExtra("type") ? " type=" + started.getIntExtra("type", -1) : "");
    }

    @Test
    public void mineShowsTheUserAndItsMenu() throws Exception {
        Activity main = mainTab(3);
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_personal)).getText().toString());
        assertEquals(".loginAndVip.ui.LoginActivity isBuy=false", clickAndGetStarted(main, main.findViewById(R.id.tv_personal)));
        assertEquals(".loginAndVip.ui.LoginActivity isBuy=true", clickAndGetStarted(main, main.findViewById(R.id.iv_vip)));

        // Login updates the same activity: the name replaces the login prompt, and the VIP badge
        // now opens VipActivity with no isBuy extra.
        User user = loggedInUser("secret1");
        assertEquals(user.getUsername(), ((TextView) main.findViewById(R.id.tv_personal)).getText().toString());
        assertEquals(".loginAndVip.ui.VipActivity", clickAndGetStarted(main, main.findViewById(R.id.iv_vip)));

        ViewGroup menu = main.findViewById(R.id.recycler_mine);
        // The rows are 0 user, 1 about, 2 online service, 3 policy, 4 agreement and 5 the
        // personalised-ads switch, and the next tests use them this way.
        assertEquals(6, menu.getChildCount());
        assertEquals(".loginAndVip.ui.UserActivity", clickAndGetStarted(main, menu.getChildAt(0)));
        assertEquals(".activity.AboutUsActivity", clickAndGetStarted(main, menu.getChildAt(1)));
        assertEquals(".activity.PrivacyActivity type=0", clickAndGetStarted(main, menu.getChildAt(3)));
        assertEquals(".activity.PrivacyActivity type=1", clickAndGetStarted(main, menu.getChildAt(4)));
    }

    @Test
    public void personalisedAdsSwitchIsStoredAndReachesTheSdk() {
        Activity main = mainTab(3);
        ViewGroup menu = main.findViewById(R.id.recycler_mine);
        // Each click flips the setting, starting from on. The SDK config data follows, with "0"
        // for off and "1" for on.
        menu.getChildAt(5).performClick();
        assertFalse(AdSdkHelper.isAdNoticeOpen());
        assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"0\""));
        menu.getChildAt(5).performClick();
        assertTrue(AdSdkHelper.isAdNoticeOpen());
        assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"1\""));
    }

    @Test
    public void onlineServiceOpensTheBackendPage() throws Exception {
        Activity main = mainTab(3);
        ViewGroup menu = main.findViewById(R.id.recycler_mine);
        // The row opens the chat URL through an ACTION_VIEW intent. The page is then fetched with
        // plain OkHttp to show that the backend really serves it.
        assertEquals(Intent.ACTION_VIEW + " " + RxHttp.getBaseUrl() + "chat", clickAndGetStarted(main, menu.getChildAt(2)));
        Request page = new Request.Builder().url(RxHttp.getBaseUrl() + "chat").build();
        try (Response response = new OkHttpClient().newCall(page).execute()) {
            assertTrue(response.body().string().contains("在线客服"));
        }
    }

    @Test
    public void aboutUsShowsNameVersionAndCompany() {
        Activity about = Robolectric.setupActivity(AboutUsActivity.class);
        // texts ends each text with |, so this suffix pins the last three texts on screen in
        // order: name, version and studio.
        assertTrue(texts(about.getWindow().getDecorView()).endsWith("|专注锁机|版本 1.0|专注锁机工作室|"));
    }

    @Test
    public void permissionScreenShowsAndRequestsBothPermissions() {
        Context app = RuntimeEnvironment.getApplication();
        // Usage access is forced off here, and overlay drawing is off by default in Robolectric,
        // so both rows start as not enabled.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PermissionActivity screen = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals("未开启", ((TextView) screen.findViewById(R.id.tv_overlay_state)).getText().toString());
        assertEquals("未开启", ((TextView) screen.findViewById(R.id.tv_usage_state)).getText().toString());

        screen.findViewById(R.id.tv_overlay_open).performClick();
        Intent overlay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The permission is granted before a cancelled result arrives. So the row turning to
        // enabled shows that the screen re-checks the permission on return rather than trusting
        // the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals("已开启", ((TextView) screen.findViewById(R.id.tv_overlay_state)).getText().toString());
        screen.findViewById(R.id.tv_usage_open).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
