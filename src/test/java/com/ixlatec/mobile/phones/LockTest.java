/*
 * Tests the lock overlay that AbsorbedService adds as a window: starting it from the home tab, its
 * countdown and end, the limit of free unlocks, opening whitelisted apps, and the brightness wake
 * lock. The lock helper starts the service the way the home tab does. It stores the hour and
 * minute positions in the "Absorbed" preferences, sets the AppListManager state around the service
 * start, and idles until the overlay window exists. Overlays are found among the shadow window
 * manager's views by their cl_lock1 view, and @After destroys the last service.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.entity.WhiteModel;
import com.ixlatec.mobile.phones.service.AbsorbedService;
import com.ixlatec.mobile.phones.utils.AppListManager;
import com.ixlatec.mobile.phones.utils.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LockTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(app, "Absorbed");
    private ServiceController<AbsorbedService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    private List<View> overlays() {
        // The view list is copied so that removeIf leaves the shadow's own list alone.
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // Keeps only the windows that contain the lock layout.
        windows.removeIf(window -> window.findViewById(R.id.cl_lock1) == null);
        return windows;
    }

    /** The lock as HomeFragment starts it, for the given minutes. */
    private View lock(int minutes) {
        // The hour is 0 and the minute position is the length, so lock(1) is a one-minute lock.
        prefs.putInt2("HourPosition", 0);
        prefs.putInt2("MinutePosition", minutes);
        // the state a finished lock left is not for this new service
        AppListManager.INSTANCE.setState(4);
        service = Robolectric.buildService(AbsorbedService.class).create().startCommand(0, 0);
        // State 1 is set only after startCommand, in the same order the home tab uses.
        AppListManager.INSTANCE.setState(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one overlay must exist, so a window left over from an earlier lock fails here.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeStartsTheLockForTheChosenTimeOnlyWithPermissions() {
        MainActivity main = mainTab(0);
        main.findViewById(R.id.qib_home_lock).performClick();
        // Without the overlay permission, the button only shows the permission tip.
        assertTrue(dialogTexts().contains("请先去权限设置，授予基础权限"));

        // Once drawing over other apps is allowed, the next click opens the time dialog.
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.qib_home_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog time = ShadowDialog.getLatestDialog();
        // the dialog is wide enough to show the labels beside the wheels
        assertTrue(((OptionWheelLayout) time.findViewById(R.id.owl_minute)).getLabelView().getWidth() > 0);
        ((OptionWheelLayout) time.findViewById(R.id.owl_hour)).setDefaultPosition(0);
        ((OptionWheelLayout) time.findViewById(R.id.owl_minute)).setDefaultPosition(0);
        time.findViewById(R.id.qib_absorbed_ok).performClick();
        // 0 hours and 0 minutes are refused with a tip, and the dialog stays open.
        assertTrue(dialogTexts().contains("最少1分钟"));
        assertTrue(time.isShowing());

        AppListManager.INSTANCE.setState(0);
        ((OptionWheelLayout) time.findViewById(R.id.owl_hour)).setDefaultPosition(1);
        ((OptionWheelLayout) time.findViewById(R.id.owl_minute)).setDefaultPosition(15);
        // 1 hour and 15 minutes start the lock: the mode becomes 1, both positions are stored, and
        // Count goes to 1.
        time.findViewById(R.id.qib_absorbed_ok).performClick();
        assertEquals(Integer.valueOf(1), AppListManager.INSTANCE.getModeLiveData().getValue());
        assertEquals(1, prefs.getInt2("HourPosition", -1));
        assertEquals(15, prefs.getInt2("MinutePosition", -1));
        assertEquals(1, prefs.getInt2("Count", 0));
    }

    @Test
    public void lockCountsDownAndEndsOnTheMainScreen() {
        prefs.putString2("LockQuotation", "好好学习");
        prefs.putBoolean2("CountdownDaySwitch", true);
        prefs.putString2("CountdownDayName", "考试");
        DateEntity exam = DateEntity.today();
        // Builds a date about three days ahead: the 10th becomes the 13th, while any day past the
        // 25th rolls to the first of the next month, and December 27 becomes January 1 of next
        // year.
        exam.setDay(exam.getDay() + 3 > 28 ? 1 : exam.getDay() + 3);
        exam.setMonth(exam.getDay() == 1 ? exam.getMonth() % 12 + 1 : exam.getMonth());
        exam.setYear(exam.getMonth() == 1 && exam.getDay() == 1 ? exam.getYear() + 1 : exam.getYear());
        prefs.putInt2("CountdownTimeYear", exam.getYear());
        prefs.putInt2("CountdownTimeMonth", exam.getMonth());
        prefs.putInt2("CountdownTimeDay", exam.getDay());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View overlay = lock(1);
        // The day count is the gap in milliseconds plus one hour, divided by 86,400,000 and
        // truncated. The extra hour keeps a span shortened by a 23-hour day counted as whole days.
        long days = (exam.toTimeInMillis() - DateEntity.today().toTimeInMillis() + 3_600_000) / 86_400_000;
        assertEquals("距离考试还有" + days + "天", text(overlay, R.id.tv_countdown_day));
        assertEquals("好好学习", text(overlay, R.id.tv_lock_quotation));
        // Starting the lock sends the user to the home screen.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());

        // Half of the one-minute lock passes here.
        idle(30_000);
        assertEquals("00:00:29", text(overlay, R.id.tv_count_down));
        idle(30_000);
        // At the end the overlay is removed, MainActivity is started and the end dialog shows.
        assertTrue(overlays().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("专注时间结束啦"));
    }

    @Test
    public void threeFreeUnlocksThenUnlockingNeedsVip() {
        for (int used = 0; used < 3; used++) {
            View overlay = lock(30);
            // The remaining count in the tip drops with each unlock: three, two, then one.
            assertTrue(text(overlay, R.id.tv_unlock_tip).startsWith("您还有" + "三两一".charAt(used)));
            overlay.findViewById(R.id.tv_unlock).performClick();
            assertTrue(overlays().isEmpty());
            // Each lock is destroyed before the next one, so overlays() sees only the new overlay.
            service.destroy();
        }
        assertEquals(3, prefs.getInt2("UnlockCount", 0));
        View overlay = lock(30);
        assertEquals("VIP免费解锁", text(overlay, R.id.tv_unlock));
        // Clears earlier started intents, so the next one read comes from this click.
        shadowOf(app).clearNextStartedActivities();
        overlay.findViewById(R.id.tv_unlock).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertTrue(login.getBooleanExtra("isBuy", false));
        // the overlay steps aside for the purchase, and the countdown goes on
        idle(500);
        assertTrue(overlays().isEmpty());
        // The mode becomes 2 while the purchase screen is up.
        assertEquals(Integer.valueOf(2), AppListManager.INSTANCE.getModeLiveData().getValue());
    }

    @Test
    public void whitelistAppsOpenFromTheOverlayAndOtherAppsAreSentHome() {
        installApp("com.example.notes", "Notes");
        WhiteModel notes = new WhiteModel();
        notes.setPackageName("com.example.notes");
        notes.setName("Notes");
        // Saved WhiteModel rows are the whitelist that the overlay lists.
        notes.save();
        WhiteModel gone = new WhiteModel();
        gone.setPackageName("com.example.gone");
        // Position 1 puts the app that is not installed second.
        gone.setPosition(1);
        gone.save();
        View overlay = lock(30);
        ((android.widget.RadioButton) overlay.findViewById(R.id.rb_lock2)).setChecked(true);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.nsv_white).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.cl_lock1).getVisibility());

        ViewGroup whiteList = overlay.findViewById(R.id.recycler_white);
        // an app uninstalled since it was whitelisted keeps its place
        assertEquals(2, whiteList.getChildCount());
        shadowOf(app).clearNextStartedActivities();
        // Tapping the first row launches that package, and the overlay is gone after 500 ms.
        whiteList.getChildAt(0).performClick();
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        idle(500);
        assertTrue(overlays().isEmpty());

        // another app comes to the front: the overlay shows again and the user is sent home
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        // The usage stats now report another app in the foreground, and the service picks this up
        // while the looper idles.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.game").setFirstTimeStamp(now - 60_000).setLastTimeStamp(now + 600_000)
                .setLastTimeUsed(now).build());
        idle(500);
        assertEquals(1, overlays().size());
        // The overlay returns and the home screen is started again.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());
    }

    @Test
    public void brightnessHoldsAWakeLock() {
        View overlay = lock(30);
        ((android.widget.RadioButton) overlay.findViewById(R.id.rb_lock3)).setChecked(true);
        ((android.widget.RadioButton) overlay.findViewById(R.id.rb_brightness1)).setChecked(true);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        assertTrue(wakeLock.isHeld());
        overlay.findViewById(R.id.tv_unlock).performClick();
        assertFalse(wakeLock.isHeld());
    }
}
