/*
 * Exercises the app's ad paths through its screens under Robolectric: a banner that a dislike
 * choice removes, an interstitial that must close before a due tomato countdown starts, and the
 * gate in front of every white-noise track but the first. Each test builds its screen through the
 * AppTest helpers, clicks views, and drains the main looper so that posted work runs before it
 * asserts. AppTest.resetApp zeroes the ad timestamps, so every ad is due when a test begins.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.activity.MainActivity;
import com.ixlatec.mobile.phones.activity.WhiteActivity;
import com.ixlatec.mobile.phones.ads.AdActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

    @Test
    public void bannerShowsAndADislikeWordRemovesIt() {
        WhiteActivity white = Robolectric.setupActivity(WhiteActivity.class);
        ViewGroup banner = white.findViewById(R.id.ad_container);
        // texts() skips hidden views, so finding the ad text also proves the banner is visible.
        assertTrue(texts(banner).contains("广告"));
        banner.getChildAt(0).performClick();
        // Clicking the banner opens the dislike dialog, and its list is taken from the dialog
        // Robolectric recorded last.
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dislike_custom);
        shadowOf(words).performItemClick(0);
        // Choosing the first reason removes the banner's views, so the container's child count
        // drops to zero.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aDueTomatoBellWaitsForTheAdAndStartsWhenItCloses() {
        MainActivity main = mainTab(1);
        // The countdown page is the parent of the tomato bell view on tab 1.
        View page = (View) main.findViewById(R.id.pb_tomato_bell).getParent();
        ((WheelView) page.findViewById(R.id.wv_hour)).setDefaultPosition(0);
        ((WheelView) page.findViewById(R.id.wv_minute)).setDefaultPosition(1);
        page.findViewById(R.id.qib_start).performClick();
        // An interstitial is due because lastInterstitialTime is 0, so the countdown stays hidden
        // until the ad path finishes.
        assertEquals(View.GONE, page.findViewById(R.id.tv_count_down).getVisibility());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the ad close and the posted countdown start run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_count_down).getVisibility());
        // The interstitial timestamp is now fresh, within adIntervalMillis of the current time.
        assertTrue(System.currentTimeMillis() - AdActivity.lastInterstitialTime < AdActivity.adIntervalMillis);
    }

    @Test
    public void theGateOffersLoginOrVipInstead() {
        MainActivity main = mainTab(2);
        ViewGroup tracks = main.findViewById(R.id.recycler_white_noise);
        // Child 1 is the second track, and only the first plays free, so this click meets the
        // gate.
        tracks.getChildAt(1).findViewById(R.id.iv_play).performClick();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button is the login or VIP choice.
        gate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        // getShortClassName drops the app package, which is why the name starts with a dot.
        assertEquals(".loginAndVip.ui.LoginActivity", login.getComponent().getShortClassName());
        assertTrue(login.getBooleanExtra("isBuy", false));
    }

    @Test
    public void vipUsersGetGatedActionsWithoutAds() throws Exception {
        User user = loggedInUser("secret1");
        // loggedInUser already saved the account, so it is saved again after setIsVip for the
        // device to see a VIP.
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
        // Clears the dialogs recorded so far, so the null check below sees only what this click
        // shows.
        ShadowAlertDialog.reset();
        MainActivity main = mainTab(2);
        ViewGroup tracks = main.findViewById(R.id.recycler_white_noise);
        tracks.getChildAt(1).findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ImageView play = tracks.getChildAt(1).findViewById(R.id.iv_play);
        // The pause icon shows the track started at once, with no gate in between.
        assertEquals(R.mipmap.ic_white_noise_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
