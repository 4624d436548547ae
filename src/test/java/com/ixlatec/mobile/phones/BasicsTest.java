/*
 * Checks the settings screen, BasicsActivity. Each setting is changed through its dialog, radio
 * button or picker, then read back both from the "Absorbed" preferences through PrefsHelper and
 * from its label on the screen. The open helper clicks a view and returns the latest dialog, which
 * the test then fills in and confirms. The tests cover the lock quotation, the countdown-day name
 * and date, the end tone with its preview, the start vibration, the end switch, and a lock picture
 * picked through a content Uri.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.ixlatec.mobile.phones.activity.BasicsActivity;
import com.ixlatec.mobile.phones.utils.PrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class BasicsTest extends AppTest {
    /**
     * Uses the same preferences name as LockTest, so values written here are the ones the lock
     * reads.
     */
    private final PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), "Absorbed");

    private static Dialog open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // This depends on the click showing its dialog right away, otherwise an older dialog would
        // come back.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAreStoredWhereTheLockReadsThem() {
        BasicsActivity basics = Robolectric.setupActivity(BasicsActivity.class);
        assertTrue(texts(basics.findViewById(R.id.banner_container)).contains("广告"));

        Dialog input = open(basics, R.id.tv_lock_quotation);
        ((EditText) input.findViewById(R.id.et_input_content)).setText("不要玩手机");
        input.findViewById(R.id.input_confirm).performClick();
        assertEquals("不要玩手机", prefs.getString2("LockQuotation", ""));
        assertEquals("不要玩手机", text(basics, R.id.tv_lock_quotation));

        ((RadioButton) basics.findViewById(R.id.rb_countdown_day_no)).setChecked(true);
        // Checking this button stores true for CountdownDaySwitch and shows the cl_basics2 block.
        assertTrue(prefs.getBoolean2("CountdownDaySwitch", false));
        assertEquals(View.VISIBLE, basics.findViewById(R.id.cl_basics2).getVisibility());

        Dialog tones = open(basics, R.id.tv_lock_end_voice);
        ((ViewGroup) tones.findViewById(R.id.recycler_voice)).getChildAt(2).performClick();
        // The preview player is read by reflection from the activity's private mediaPlayer field.
        MediaPlayer preview = ReflectionHelpers.getField(basics, "mediaPlayer");
        assertTrue(preview.isPlaying());
        tones.findViewById(R.id.voice_confirm).performClick();
        // The asset path is stored, while the label shows only the name without folder or
        // extension.
        assertEquals("music/浑厚.mp3", prefs.getString2("EndVoice", ""));
        assertEquals("浑厚", text(basics, R.id.tv_lock_end_voice));
        // Confirming also closes the tone dialog.
        assertFalse(tones.isShowing());

        open(basics, R.id.tv_lock_start_vibrate).findViewById(R.id.vibrate_option3).performClick();
        // The third option stores 3 seconds, and the label shows the number with its unit.
        assertEquals(3, prefs.getInt2("StartVibrateTime", 0));
        assertEquals("3秒", text(basics, R.id.tv_lock_start_vibrate));

        ((RadioButton) basics.findViewById(R.id.rb_lock_end_off)).setChecked(true);
        assertFalse(prefs.getBoolean2("EndOpenSwitch", true));
    }

    @Test
    public void countdownDayNeedsANameAndKeepsItsDate() {
        BasicsActivity basics = Robolectric.setupActivity(BasicsActivity.class);
        // The countdown block starts hidden because the switch is off by default.
        assertEquals(View.GONE, basics.findViewById(R.id.cl_basics2).getVisibility());
        Dialog input = open(basics, R.id.tv_countdown_day_name);
        ((EditText) input.findViewById(R.id.et_input_content)).setText("");
        // An empty name is refused: the dialog stays open and the label keeps its default.
        input.findViewById(R.id.input_confirm).performClick();
        assertTrue(input.isShowing());
        assertEquals("工作", text(basics, R.id.tv_countdown_day_name));

        Dialog date = open(basics, R.id.tv_countdown_day_time);
        DateEntity day = DateEntity.today();
        // Next year with month 3 and day 5 is always in the future. For year Y+1 the label reads
        // "Y+1/03/05".
        day.setYear(day.getYear() + 1);
        day.setMonth(3);
        day.setDay(5);
        ((DateWheelLayout) date.findViewById(R.id.dwl_countdown)).setDefaultValue(day);
        date.findViewById(R.id.countdown_confirm).performClick();
        assertEquals(day.getYear() + "/03/05", text(basics, R.id.tv_countdown_day_time));
        // Year, month and day are stored as plain ints, even though the label pads them to two
        // digits.
        assertEquals(day.getYear(), prefs.getInt2("CountdownTimeYear", 0));
        assertEquals(3, prefs.getInt2("CountdownTimeMonth", 0));
        assertEquals(5, prefs.getInt2("CountdownTimeDay", 0));
    }

    @Test
    public void lockPictureIsPickedAndKept() {
        BasicsActivity basics = Robolectric.setupActivity(BasicsActivity.class);
        basics.findViewById(R.id.lock_image_button).performClick();
        // The click starts a picker for a result, and its intent is taken from the shadow
        // activity.
        Intent picker = shadowOf(basics).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Three bytes are registered behind the Uri so the activity has content to read.
        shadowOf(basics.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(basics).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The activity copies the picked content to a file and stores its path under LockImg.
        assertTrue(new File(prefs.getString2("LockImg", "")).exists());
    }
}
