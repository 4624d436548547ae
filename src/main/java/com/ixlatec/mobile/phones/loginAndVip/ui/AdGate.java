/*
 * Shows a dialog that only its buttons can close. Watch and cancel report to the listener. The
 * optional third button, added when showLoginDialog is true, calls neither listener method;
 * instead it opens login for a logged-out user and the VIP screen otherwise.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixlatec.mobile.phones.account.UserManager;

// 受限功能前的广告门：观看广告、取消，或改为登录/开通会员
public final class AdGate {
    public static void show(Activity activity, AdGateListener listener, boolean showLoginDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("观看一段广告后即可使用此功能")
                .setCancelable(false)
                .setPositiveButton("观看广告", (dialog, which) -> listener.onAccepted())
                .setNegativeButton("取消", (dialog, which) -> listener.onRejected());
        if (showLoginDialog) {
            builder.setNeutralButton("登录/开通会员", (dialog, which) -> {
                // Login state is checked when the button is tapped, not when the dialog is built.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity, true);
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            });
        }
        builder.show();
    }
}
