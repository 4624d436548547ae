package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixlatec.mobile.phones.activity.LauncherActivity;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void agreeingGoesToTheLauncherAndIsRemembered() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("com.ixlatec.mobile.phones.service.AbsorbedService",
                shadowOf(mainActivity).getNextStartedService().getComponent().getClassName());

    }
}
