package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.ixlatec.mobile.phones.ads.AdActivity;
import com.ixlatec.mobile.phones.ads.AdConfig;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the tests: the backend stand-in on a free port, named to the app through its base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(0);
            backend.start();
            System.setProperty("app.baseUrl", backend.getBaseUrl());
        }
    }

    @Before
    public void resetApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        AdConfig.adsEnabled = true;
        AdActivity.lastBannerTime = 0;
        AdActivity.lastInterstitialTime = 0;
        AdActivity.pendingActivityName = null;
    }

    /** Runs the main looper until the condition holds, while requests finish on their own threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
