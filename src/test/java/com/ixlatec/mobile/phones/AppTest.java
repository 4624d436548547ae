/*
 * Starts one backend server for the whole JVM and points the app at it. Before each test it resets
 * the static state of the event bus, the media player and the ads, so every test opens the app
 * fresh. Helpers build state the way the app would: they register an account over HTTP and save it
 * through UserManager, install a launchable app in the shadow package manager, and open the main
 * screen on a chosen tab. Query helpers walk the visible view trees in order, and waitFor pumps
 * the main looper while background requests finish.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.google.gson.Gson;
import com.ixlatec.mobile.phones.account.Md5Utils;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.ads.AdActivity;
import com.ixlatec.mobile.phones.ads.AdConfig;
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;


import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlatec.mobile.phones.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the tests: the backend stand-in on a free port, named to the app through its base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so later test classes reuse this server, because startBackend skips when it is
     * already set.
     */
    protected static BackendServer backend;
    /**
     * Counts registrations so that each username made in this run is distinct.
     */
    private static int accounts;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            // Port 0 lets the server pick a free port, which getBaseUrl then reports.
            backend = new BackendServer(0);
            backend.start();
            // The property is set only after start(), so the URL carries the port that was chosen.
            System.setProperty("app.baseUrl", backend.getBaseUrl());
        }
    }

    @Before
    public void resetApp() {
        // each test is a fresh start of the app: screens of earlier tests no longer receive events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);

        // Every media source reports a duration of 600,000 ms (ten minutes) and a preparation
        // delay of 0, so players prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // With ads on and both timestamps at 0, a banner and an interstitial are due. Tests that
        // want no ad set lastInterstitialTime to now themselves.
        AdConfig.adsEnabled = true;
        AdActivity.lastBannerTime = 0;
        AdActivity.lastInterstitialTime = 0;
        // Drops any pending activity name that an earlier test left set.
        AdActivity.pendingActivityName = null;
    }

    /** A new account on the backend, logged in on the device as LoginActivity leaves it. */
    protected static User loggedInUser(String password) throws Exception {
        // The name is built from the counter and the backend object's identity hash, for example
        // "user3x" followed by that hash.
        String name = "user" + ++accounts + "x" + System.identityHashCode(backend);
        // The password is sent as the MD5 hash that Md5Utils produces, not as plain text.
        FormBody form = new FormBody.Builder().add("username", name).add("pwd", Md5Utils.md5(password))
                .add("loginType", "1").build();
        Request request = new Request.Builder().url(backend.getBaseUrl() + "api/doRegister").post(form).build();
        // try-with-resources closes the response and its body even when parsing throws.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            User user = new Gson().fromJson(response.body().string(), ApiModel.class).getObj();
            UserManager.getInstance().saveUser(user);
            return user;
        }
    }

    /** Installs an app that the launcher can open. */
    protected static void installApp(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The launcher activity is the package name plus ".Main", for example
        // "com.example.notes.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        packages.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        // The label is set on the activity as well as on the application, so both lookups return
        // it.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        // The MAIN action with the LAUNCHER category is what lets queries for launchable apps find
        // this activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** The main screen, opened on one of its four tabs. */
    protected static MainActivity mainTab(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) ((ViewGroup) main.findViewById(R.id.rg_main_tab)).getChildAt(tab)).setChecked(true);
        return main;
    }

    /** The texts of the visible views under a view, in order, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (View v : views(view, TextView.class)) {
            // Every text is followed by '|', so two texts give "A|B|" and none gives "". This lets
            // startsWith("X|") match the first text exactly.
            out.append(((TextView) v).getText()).append('|');
        }
        return out.toString();
    }

    /** The visible views of a class under a view, in order. */
    protected static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        // A hidden view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The walk is depth-first, with the parent before its children and children in
                // index order.
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of the dialog shown last (a tip, a dialog), or "" when none shows. */
    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The image button is laid out whole, not squeezed by the views around it. */
    protected static void assertWhole(View button) {
        ImageView image = (ImageView) button;
        // The expected height is the drawable's intrinsic height plus the top and bottom padding,
        // for example 48 + 8 + 8 = 64 px.
        assertEquals(image.getDrawable().getIntrinsicHeight() + image.getPaddingTop() + image.getPaddingBottom(), image.getHeight());
    }

    /** Runs the main looper until the condition holds, while requests finish on their own threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep each bound the wait to roughly five seconds plus the
        // looper work.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // The condition is checked once more after the last round, so a late success still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
