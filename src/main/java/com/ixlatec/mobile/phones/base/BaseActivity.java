/*
 * Base for the app's activities. onCreate sets the status bar style and the slide-in transition,
 * sets the content view from getLayoutId, binds ButterKnife and then calls init; finish plays the
 * matching slide-out transition. It tracks one short-lived tip dialog and one loading dialog, and
 * routes activity results either to the permission hook or to the general result hook. On destroy
 * it unregisters from EventBus and cancels both dialogs.
 */
package com.ixlatec.mobile.phones.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ixlatec.mobile.phones.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both refer to this activity once onCreate has run and are null before that.
     */
    protected BaseActivity activity;
    protected Context context;
    private QMUITipDialog tipDialog;
    private QMUITipDialog progressDialog;

    protected abstract void init();

    protected abstract int getLayoutId();

    /**
     * The registration check stops a repeated call from registering twice, which EventBus rejects
     * with an exception.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The field stays set, so a later dismiss or onDestroy acts on the same dialog again.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows info in a tip dialog for about 1000 ms, using the anchor view to schedule the close.
     */
    protected void showSuccessTip(View anchor, String info) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(BaseActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(info);
        // Only the newest tip is tracked: a tip still showing is closed first, and the delayed
        // dismiss closes whichever tip is current at that moment.
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        anchor.postDelayed(() -> {
            dismissTipDialog();
        }, 1000);
    }

    /**
     * Follows the same flow as showSuccessTip, with another icon type.
     */
    protected void showFailTip(View anchor, String info) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(BaseActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(info);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        anchor.postDelayed(() -> {
            dismissTipDialog();
        }, 1000);
    }

    protected void showErrorTip(View anchor, String info) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(BaseActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(info);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        anchor.postDelayed(() -> {
            dismissTipDialog();
        }, 1000);
    }

    /**
     * Closes any loading dialog already showing, because only one is tracked in progressDialog. It
     * builds with create(), where showNonCancelableLoading uses create(false).
     */
    protected void showCancelableLoading(String info) {
        dismissProgressDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(BaseActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(info);
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Shows a loading dialog with an empty tip word, built through create(false).
     */
    protected void showDefaultLoading() {
        showNonCancelableLoading("");
    }

    protected void showNonCancelableLoading(String info) {
        dismissProgressDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(BaseActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(info);
        progressDialog = builder.create(false);
        progressDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Called when request code 1025 comes back. By default it only prints a line, so subclasses
     * override it to react.
     */
    protected void handleSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Receives every result whose request code is not 1025; it does nothing by default.
     */
    protected void onResultReceived(int requestCode, int resultCode, Intent data) {}

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * True gives a translucent status bar; overriding it to return false switches to light status
     * bar mode instead.
     */
    protected boolean isFullScreenStatusBar() {
        return true;
    }

    /**
     * Runs after the transition is set but before setContentView, so no views exist yet and init
     * has not run.
     */
    protected void onPreCreate() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreenStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        this.context = this;
        this.activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreCreate();
        // Binding must follow setContentView so ButterKnife finds the inflated views, and init
        // runs last so subclasses can use the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission screen
        if (requestCode == 1025) {
            handleSystemPermissionBack();
        } else {
            onResultReceived(requestCode, resultCode, data);
        }
    }

    /**
     * Unregistering first stops event delivery to an activity that is being torn down. The dialogs
     * are then cancelled and cleared so none stays attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
