/*
 * Returns at once when the "agreed" flag in the "privacy" preferences is set. Otherwise it builds
 * a message with two tappable titles that open PrivacyActivity with types 0 and 1, and enables
 * link taps once the dialog exists. Declining stores nothing, so the next call shows the dialog
 * again.
 */
package com.ixlatec.mobile.phones.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.activity.PrivacyActivity;

/**
 * First-run consent. Agreeing is remembered, so the dialog shows only until the user agrees once.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    /**
     * Returns whether the dialog was shown; false once the user has agreed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Returning false calls no listener method, so the caller must carry on by itself in that
        // case.
        if (prefs.getBoolean("agreed", false)) {
            return false;
        }
        String appName = activity.getString(R.string.app_name);
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用" + appName + "！请您仔细阅读");
        appendLink(message, activity, "《隐私政策》", 0);
        message.append("和");
        appendLink(message, activity, "《用户协议》", 1);
        message.append("，点击“同意”即表示您已阅读并同意上述条款。");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("隐私政策和用户协议")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // Stored before the listener runs, so a listener that calls showPrivacy again
                    // gets false.
                    prefs.edit().putBoolean("agreed", true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void appendLink(SpannableStringBuilder message, Activity activity, String text, int type) {
        // The span covers exactly the appended text. With a four-character app name the opening
        // text is 15 characters, so the first title spans 15 to 21. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended next to it, such as the joining word, out of the link.
        int start = message.length();
        message.append(text);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(activity, type);
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
