/*
 * Robolectric tests for the first-run path: the privacy dialog on StartActivity, the launcher that
 * sets up the ad SDK, and the main screen with its tabs. Each test passes one activity's next
 * started intent on to the checks or to the next activity. answerPrivacy idles the main looper so
 * that work posted by a dialog button has run before anything is asserted.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlatec.mobile.phones.activity.LauncherActivity;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.activity.StartActivity;
import com.ixlatec.mobile.phones.service.AbsorbedService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    private static void answerPrivacy(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingGoesOnAndIsRemembered() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The dialog record is cleared, so the null below means the second StartActivity showed no
        // dialog at all. It goes straight on because the agreement was stored.
        ShadowAlertDialog.reset();
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingCloses() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void splashStartsTheAdsThenTheMainScreenWithItsFourTabs() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(TTAdSdk.getConfig().getData().contains("personal_ads_type"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the launcher's own intent, so any extras it carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(AbsorbedService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.qib_home_lock).isShown());
        ViewGroup tabs = main.findViewById(R.id.rg_main_tab);
        // This is the text expected on pages 1 to 3, indexed by tab minus 1. The lock button
        // belongs to page 0 only and is shown again once tab 0 is clicked.
        String[] shown = {"番茄钟", "清晨", "登录/注册"};
        for (int tab = 1; tab <= 3; tab++) {
            ((RadioButton) tabs.getChildAt(tab)).setChecked(true);
            assertTrue(texts(main.findViewById(R.id.qvp_main)).contains(shown[tab - 1]));
        }
        assertFalse(main.findViewById(R.id.qib_home_lock).isShown());
        tabs.getChildAt(0).performClick();
        assertTrue(main.findViewById(R.id.qib_home_lock).isShown());
        // The tabs act as one radio group, so choosing tab 0 unchecks tab 3.
        assertFalse(((RadioButton) tabs.getChildAt(3)).isChecked());
    }
}
