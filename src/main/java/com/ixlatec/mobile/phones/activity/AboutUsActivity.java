/*
 * About screen: a top bar whose back button finishes the activity, then three text views filled
 * with the app name, the company name and the version name read from this package's installed
 * info.
 */
package com.ixlatec.mobile.phones.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_company)).setText(R.string.companyname);
        // If the package lookup throws NameNotFoundException, only the stack trace is printed and
        // the version view keeps the text its layout gave it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
