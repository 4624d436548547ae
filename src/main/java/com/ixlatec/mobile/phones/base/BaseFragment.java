/*
 * Base for the app's fragments. onCreateView inflates getLayoutId without a parent, binds
 * ButterKnife to that view and calls initViews, and onViewCreated runs lazyLoad only on the first
 * view creation. It also shows short tip dialogs and reacts to request code 1025 from activity
 * results. When destroyed, it unregisters from EventBus and cancels its dialogs.
 */
package com.ixlatec.mobile.phones.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.QMUIFragment {

    protected Activity activity;
    protected Context context;
    private QMUITipDialog tipDialog;
    private QMUITipDialog progressDialog;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Lives as long as the fragment, so lazyLoad is not repeated when the view is created again.
     */
    private boolean firstLoad = true;

    protected void lazyLoad() {
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // load data only the first time the view is created
        if (firstLoad) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected View onCreateView() {
        // activity and context are refreshed on every view creation, before the views are bound
        // and initViews runs.
        this.activity = getActivity();
        this.context = getContext();
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Shows info for about 1000 ms. A tip still showing is closed first, because only the newest
     * one is tracked.
     */
    protected void showErrorTip(View anchor, String info) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(info);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        anchor.postDelayed(() -> {
            dismissTipDialog();
        }, 1000);
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void handleSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * Other request codes get no handling here beyond what the base fragment does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission screen
        if (requestCode == 1025) {
            handleSystemPermissionBack();
        }
    }

    /**
     * Unregisters from EventBus before teardown, then cancels and clears both dialogs so none
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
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
