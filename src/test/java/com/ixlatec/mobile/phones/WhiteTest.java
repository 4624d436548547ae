/*
 * Robolectric tests for the whitelist screen, where installed apps in one list are moved into a
 * saved whitelist in another, given a time, reordered or removed. whiteScreen installs fake apps
 * and waits for their rows, and row finds a shown row by app name. saved reads the LitePal records
 * ordered by position, so each step checks both the screen and the database.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.ixlatec.mobile.phones.activity.WhiteActivity;
import com.ixlatec.mobile.phones.entity.WhiteModel;

import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WhiteTest extends AppTest {

    /**
     * Each name is installed as com.example. plus its lower-case form, so "Beta" becomes
     * com.example.beta. The wait is on the last name's row, and at least one name is needed,
     * because apps[apps.length - 1] is read.
     */
    private static WhiteActivity whiteScreen(String... apps) throws Exception {
        for (String app : apps) {
            installApp("com.example." + app.toLowerCase(), app);
        }
        WhiteActivity white = Robolectric.setupActivity(WhiteActivity.class);
        waitFor(() -> row(white, R.id.recycler_app, apps[apps.length - 1]) != null);
        return white;
    }

    /** The row of a list that shows the app's name. */
    static View row(WhiteActivity white, int list, String app) {
        ViewGroup rows = white.findViewById(list);
        // Only the list's current child views are scanned, so a row without a view gives null just
        // as a missing app does. The | after the name stops Alpha from matching a longer name such
        // as Alphabet.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(app + "|")) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static List<WhiteModel> saved() {
        return LitePal.order("position").find(WhiteModel.class);
    }

    @Test
    public void appsAreAddedTimedAndRemoved() throws Exception {
        WhiteActivity white = whiteScreen("Alpha", "Beta");
        row(white, R.id.recycler_app, "Alpha").findViewById(R.id.iv_item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.example.alpha", saved().get(0).getPackageName());
        assertEquals(null, row(white, R.id.recycler_app, "Alpha"));

        row(white, R.id.recycler_white, "Alpha").performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Confirming before a time is chosen leaves the dialog open.
        time.findViewById(R.id.confirm_button).performClick();
        assertTrue(time.isShowing());
        ((OptionWheelLayout) time.findViewById(R.id.owl_hour)).setDefaultPosition(1);
        ((OptionWheelLayout) time.findViewById(R.id.owl_minute)).setDefaultPosition(30);
        // Hour position 1 and minute position 30 show 01:30 on the row, and it is the minute
        // position itself that gets saved.
        time.findViewById(R.id.confirm_button).performClick();
        assertTrue(texts(row(white, R.id.recycler_white, "Alpha")).contains("01:30|"));
        assertEquals(30, saved().get(0).getMinutePosition());

        // Removing deletes the record and puts Alpha back at the top of the app list.
        row(white, R.id.recycler_white, "Alpha").findViewById(R.id.iv_item).performClick();
        assertTrue(saved().isEmpty());
        assertTrue(texts(((ViewGroup) white.findViewById(R.id.recycler_app)).getChildAt(0)).contains("Alpha|"));
    }

    @Test
    public void anUninstalledWhitelistAppKeepsItsRow() throws Exception {
        // This record is saved for a package that is never installed, and the whitelist still
        // shows it under its stored name.
        WhiteModel gone = new WhiteModel();
        gone.setPackageName("com.example.gone");
        gone.setName("Gone");
        gone.save();
        WhiteActivity white = whiteScreen("Alpha");
        assertTrue(row(white, R.id.recycler_white, "Gone") != null);
    }

    @Test
    public void aSeventhAppNeedsTheAdGateWithoutVip() throws Exception {
        String[] apps = {"A1", "A2", "A3", "A4", "A5", "A6", "A7"};
        // Six apps are saved first, with positions 0 to 5 and the package names installApp will
        // use. So A1 to A6 already count as whitelisted, and A7 is the seventh.
        for (int i = 0; i < 6; i++) {
            WhiteModel model = new WhiteModel();
            model.setPackageName("com.example.a" + (i + 1));
            model.setName(apps[i]);
            model.setPosition(i);
            model.save();
        }
        WhiteActivity white = whiteScreen(apps);
        row(white, R.id.recycler_app, "A7").findViewById(R.id.iv_item).performClick();
        // The click alone adds nothing; the seventh app waits for the dialog's positive button.
        assertEquals(6, saved().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the full-screen ad was shown and closed: the app is added
        assertEquals(7, saved().size());
    }

    @Test
    public void reorderingByDragIsSaved() throws Exception {
        WhiteActivity white = whiteScreen("Alpha", "Beta", "Gamma");
        for (String app : new String[]{"Alpha", "Beta", "Gamma"}) {
            row(white, R.id.recycler_app, app).findViewById(R.id.iv_item).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ViewGroup list = white.findViewById(R.id.recycler_white);
        View alpha = list.getChildAt(0);
        View gamma = list.getChildAt(2);
        assertTrue(alpha.performLongClick());
        // The drag is simulated by sending events straight to the list. The drop coordinates are
        // in the list's space, as getLeft and getTop are, and the 5-pixel offset lands inside
        // Gamma's row.
        list.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0, 0, 0, 0, 0, alpha, null, null, null, null, false));
        list.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, gamma.getLeft() + 5, gamma.getTop() + 5, 0, 0, 0, alpha, null, null, null, null, false));
        list.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 0, 0, 0, 0, 0, alpha, null, null, null, null, true));
        List<WhiteModel> order = saved();
        assertEquals("Beta", order.get(0).getName());
        assertEquals("Gamma", order.get(1).getName());
        assertEquals("Alpha", order.get(2).getName());
        // This also checks that Alpha's stored position changed, not only the list order.
        assertFalse(order.get(2).getPosition() == 0);
    }
}
