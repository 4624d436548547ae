/*
 * Drives the focus tools on the main screen while Robolectric's main looper is paused: the tomato
 * countdown, the count-up timer, and the white-noise player with its sleep timer. Time moves only
 * when idle() advances the looper clock, so shown times can be asserted exactly. Before starting a
 * timer the tests set lastInterstitialTime to now, so the start button skips the ad. The last test
 * destroys the screen and checks that no callback is left scheduled.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.ads.AdActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FocusToolsTest extends AppTest {

    /** Lets the given seconds pass (and a little more, as the timers start just after the click). */
    private static void idle(long seconds) {
        // For example, idle(10) advances 10,100 ms, and idle(0) advances 100 ms to run the first
        // tick that was just posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View countdown(int minutes) {
        return countdown(mainTab(1), minutes);
    }

    /** The countdown page of a main screen on the tomato tab, started with a full-screen ad just shown, so no ad is due. */
    private static View countdown(MainActivity main, int minutes) {
        // This is set before the click, because the start button checks whether an interstitial is
        // due.
        AdActivity.lastInterstitialTime = System.currentTimeMillis();
        View page = (View) main.findViewById(R.id.pb_tomato_bell).getParent();
        ((WheelView) page.findViewById(R.id.wv_hour)).setDefaultPosition(0);
        ((WheelView) page.findViewById(R.id.wv_minute)).setDefaultPosition(minutes);
        page.findViewById(R.id.qib_start).performClick();
        idle(0);
        return page;
    }

    @Test
    public void countdownRunsPausesResumesAndRingsAtZero() {
        View page = countdown(1);
        // A one-minute countdown shows 59 seconds once its first tick has run.
        assertEquals("00:00:59", text(page, R.id.tv_count_down));
        idle(10);
        assertEquals("00:00:49", text(page, R.id.tv_count_down));

        // While the countdown runs, qib_start pauses it.
        page.findViewById(R.id.qib_start).performClick();
        assertTrue(shown(page, R.id.qib_resume) && shown(page, R.id.qib_stop) && !shown(page, R.id.qib_start));
        idle(5);
        // Paused time is not counted, so the display stays at 49.
        assertEquals("00:00:49", text(page, R.id.tv_count_down));
        page.findViewById(R.id.qib_resume).performClick();
        // 50 seconds covers the 49 that are left, so the countdown reaches zero and shows the end
        // text.
        idle(50);
        assertEquals("到时间咯~", text(page, R.id.tv_count_down));

        page.findViewById(R.id.qib_start).performClick();
        // After the ring, start brings back the wheels and hides the countdown.
        assertTrue(shown(page, R.id.wv_hour) && !shown(page, R.id.tv_count_down));
    }

    @Test
    public void countdownRefusesZeroAndStopResets() {
        View page = countdown(0);
        // Zero minutes is refused with a tip, and the wheels stay in place.
        assertTrue(dialogTexts().contains("时间最少1分钟"));
        assertTrue(shown(page, R.id.wv_hour));

        page = countdown(5);
        // After starting, the first click pauses, which is what shows the stop button.
        page.findViewById(R.id.qib_start).performClick();
        page.findViewById(R.id.qib_stop).performClick();
        assertTrue(shown(page, R.id.wv_minute) && shown(page, R.id.qib_start) && !shown(page, R.id.qib_stop));
        idle(5);
        // After stop, no leftover tick brings the countdown back.
        assertTrue(!shown(page, R.id.tv_count_down));
        assertWhole(page.findViewById(R.id.qib_start));
    }

    @Test
    public void countUpRunsPausesResumesAndResets() {
        AdActivity.lastInterstitialTime = System.currentTimeMillis();
        MainActivity main = mainTab(1);
        ((RadioButton) main.findViewById(R.id.rb_type2)).setChecked(true);
        View page = (View) main.findViewById(R.id.tv_time).getParent();
        page.findViewById(R.id.qib_start).performClick();
        idle(3);
        assertEquals("00:00:03", text(page, R.id.tv_time));
        page.findViewById(R.id.qib_start).performClick();
        idle(3);
        assertEquals("00:00:03", text(page, R.id.tv_time));
        page.findViewById(R.id.qib_resume).performClick();
        idle(2);
        // 3 s before the pause plus 2 s after resuming make 00:00:05. The 3 paused seconds are not
        // counted.
        assertEquals("00:00:05", text(page, R.id.tv_time));
        page.findViewById(R.id.qib_start).performClick();
        page.findViewById(R.id.qib_stop).performClick();
        // Stop resets to zero at once, and the idle below shows that no tick starts again.
        assertEquals("00:00:00", text(page, R.id.tv_time));
        idle(2);
        assertEquals("00:00:00", text(page, R.id.tv_time));
    }

    private static int playIcon(ViewGroup tracks, int track) {
        // The id of the icon's resource tells play apart from pause.
        return shadowOf(((ImageView) tracks.getChildAt(track).findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void whiteNoisePlaysTheFirstTrackFreeAndStopsOnTheSleepTimer() {
        MainActivity main = mainTab(2);
        ViewGroup tracks = main.findViewById(R.id.recycler_white_noise);
        // Lets the list lay out its rows before the play button is measured.
        idle(0);
        assertWhole(tracks.getChildAt(0).findViewById(R.id.iv_play));
        tracks.getChildAt(0).findViewById(R.id.iv_play).performClick();
        idle(0);
        assertEquals(R.mipmap.ic_white_noise_pause, playIcon(tracks, 0));
        tracks.getChildAt(0).findViewById(R.id.iv_play).performClick();
        assertEquals(R.mipmap.ic_white_noise_play, playIcon(tracks, 0));

        // the others are behind the ad gate
        tracks.getChildAt(1).findViewById(R.id.iv_play).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The gate dialog appears and track 1 does not start.
        assertEquals(R.mipmap.ic_white_noise_play, playIcon(tracks, 1));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        main.findViewById(R.id.top_bar_right_image).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        ((OptionWheelLayout) timer.findViewById(R.id.owl_hour)).setDefaultPosition(1);
        ((OptionWheelLayout) timer.findViewById(R.id.owl_minute)).setDefaultPosition(2);
        timer.findViewById(R.id.confirm_tv).performClick();
        tracks.getChildAt(0).findViewById(R.id.iv_play).performClick();
        idle(0);
        assertEquals(R.mipmap.ic_white_noise_pause, playIcon(tracks, 0));
        idle(60);
        assertEquals(R.mipmap.ic_white_noise_play, playIcon(tracks, 0));

        // iv_sleep switches the list to another set of tracks, checked by its first visible text.
        main.findViewById(R.id.iv_sleep).performClick();
        assertTrue(texts(tracks).startsWith("放松|"));
    }

    @Test
    public void leavingTheMainScreenStopsTheTimersAndTheSound() {
        // The controller is kept so that the activity can be destroyed below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((RadioButton) main.findViewById(R.id.rb_main_tomato)).setChecked(true);
        countdown(main, 1);
        ((RadioButton) main.findViewById(R.id.rb_type2)).setChecked(true);
        ((View) main.findViewById(R.id.tv_time).getParent()).findViewById(R.id.qib_start).performClick();
        ((RadioButton) main.findViewById(R.id.rb_main_noise)).setChecked(true);
        ((ViewGroup) main.findViewById(R.id.recycler_white_noise)).getChildAt(0).findViewById(R.id.iv_play).performClick();
        // One second lets the countdown, the count-up and the player all start their work.
        idle(1);

        screen.destroy();
        // the countdown would have rung by now; nothing of the screen is left to run
        idle(120);
        // The next scheduled task time is zero when nothing is queued, so no timer survived
        // destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
