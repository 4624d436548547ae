/*
 * startBackend runs once before the test, so the "app.baseUrl" property is set before App.onCreate
 * reads it. The test moves from StartActivity to LauncherActivity to MainActivity, building each
 * screen from the intent the previous one started. It idles the main looper wherever queued work
 * must run first. Native graphics mode makes drawing the decor view produce real pixels.
 */
package com.ixlatec.mobile.phones;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.ixlatec.mobile.phones.activity.LauncherActivity;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.activity.StartActivity;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): the app in its host here, Robolectric, started as a user starts it.
 * It agrees to the privacy dialog, goes through the splash to the main screen, prints that screen's texts and
 * writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The address the server ends up with is read back through getBaseUrl, not assumed.
        BackendServer backend = new BackendServer(0);
        backend.start();
        System.setProperty("app.baseUrl", backend.getBaseUrl());
        // Every media source reports 600,000 ms, ten minutes, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Taps the latest alert dialog's positive button, which in PrivacyDialog stores the
        // agreement and calls onPositiveClick.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-thread work, so the next start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // LauncherActivity's setup runs init, and both outcomes of the ad SDK init start
        // MainActivity, so the next intent is the main screen either way.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to target/main-screen.png");
    }

    private static void printTexts(View view) {
        // Pre-order walk. An INVISIBLE or GONE view is skipped with its whole subtree, and empty
        // texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
