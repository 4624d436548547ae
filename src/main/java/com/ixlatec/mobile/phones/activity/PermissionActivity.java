/*
 * Each open button starts a system settings screen with request code 1025. showStates rereads both
 * grants through XXPermissions, once when the screen opens and again whenever BaseActivity reports
 * a return from settings, so the labels match whatever the user just changed.
 */
package com.ixlatec.mobile.phones.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows whether the overlay and usage-access permissions are granted and opens the system screens that grant them.
 */
public final class PermissionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("权限设置");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // 1025 brings the result back through handleSystemPermissionBack
        findViewById(R.id.tv_overlay_open).setOnClickListener(v -> startActivityForResult(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1025));
        // Unlike the overlay intent, this one carries no package URI.
        findViewById(R.id.tv_usage_open).setOnClickListener(v -> startActivityForResult(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1025));
        showStates();
    }

    @Override
    protected void handleSystemPermissionBack() {
        showStates();
    }

    private void showStates() {
        showState(R.id.tv_overlay_state, "android.permission.SYSTEM_ALERT_WINDOW");
        showState(R.id.tv_usage_state, "android.permission.PACKAGE_USAGE_STATS");
    }

    /**
     * Shows one of two labels: turned on when XXPermissions reports the permission granted, not
     * turned on otherwise.
     */
    private void showState(int viewId, String permission) {
        ((TextView) findViewById(viewId)).setText(XXPermissions.isGranted(this, permission) ? "已开启" : "未开启");
    }
}
