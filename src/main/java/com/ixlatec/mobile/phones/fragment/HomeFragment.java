/*
 * Shows the home screen. Three buttons open the permission, blocking-settings and whitelist
 * screens. The lock button first checks the overlay and usage-stats permissions, then opens an
 * hour/minute picker dialog. The dialog is built once and reused. Confirming a nonzero duration
 * saves both wheel positions in the "Absorbed" preferences, bumps a session counter and sets the
 * shared AppListManager state to 1. Views are found through a per-fragment id cache that is
 * cleared when the view is destroyed.
 */
package com.ixlatec.mobile.phones.fragment;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ads.AdFragment;
import com.ixlatec.mobile.phones.activity.BasicsActivity;
import com.ixlatec.mobile.phones.activity.PermissionActivity;
import com.ixlatec.mobile.phones.activity.WhiteActivity;
import com.ixlatec.mobile.phones.utils.AppListManager;
import com.ixlatec.mobile.phones.utils.ConfigUtils;
import com.ixlatec.mobile.phones.utils.PrefsHelper;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends AdFragment {

    /**
     * Built on first use in showTimeDialog and kept for later opens, so the wheels are filled only
     * once.
     */
    private Dialog timeDialog;
    private PrefsHelper spUtils;
    /**
     * These hold wheel indices, and each index equals the hour or minute it shows because both
     * lists start at 0. With nothing saved yet, the picker opens at 0 h 30 min.
     */
    private int hourPosition;
    private int minutePosition = 30;
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        // Stores the larger of the two status-bar height readings in the shared AppListManager
        // singleton.
        AppListManager.INSTANCE.setStatusBarHeight(Math.max(QMUIDisplayHelper.getStatusBarHeight(activity), ConfigUtils.getStatusBarHeight(activity)));
        spUtils = new PrefsHelper(context, "Absorbed");
        // Each field's current value is the fallback, so a first run keeps 0 and 30.
        hourPosition = spUtils.getInt2("HourPosition", hourPosition);
        minutePosition = spUtils.getInt2("MinutePosition", minutePosition);
        //获取权限
        ((QMUIAlphaImageButton) getViewById(R.id.qib_home_authorization)).setOnClickListener(v -> AnkoInternals.internalStartActivity(requireActivity(), PermissionActivity.class, new Pair[0]));
        //屏蔽设置
        ((QMUIAlphaImageButton) getViewById(R.id.qib_home_basics)).setOnClickListener(v -> AnkoInternals.internalStartActivity(requireActivity(), BasicsActivity.class, new Pair[0]));
        //应用白名单
        ((QMUIAlphaImageButton) getViewById(R.id.qib_home_white_name)).setOnClickListener(v -> AnkoInternals.internalStartActivity(requireActivity(), WhiteActivity.class, new Pair[0]));
        //屏蔽开关
        ((QMUIAlphaImageButton) getViewById(R.id.qib_home_lock)).setOnClickListener(v -> {
            //判断是否有基础权限
            if (XXPermissions.isGranted(context, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.PACKAGE_USAGE_STATS)) {
                // Reached only when both permissions are granted.
                onAccessGranted();
            } else {
                // Otherwise no dialog opens, and the tip is anchored on the tapped button.
                showErrorTip(v, "请先去权限设置，授予基础权限");
            }

        });
    }

    @Override
    protected void onAccessGranted() {
        // Posting to the button's queue runs showTimeDialog on the UI thread once the current work
        // is done.
        super.onAccessGranted();
        ((QMUIAlphaImageButton) getViewById(R.id.qib_home_lock)).post(() -> showTimeDialog());
    }

    private void showTimeDialog() {
        // On later calls the dialog only needs to be shown again. Its show listener then moves the
        // wheels back to the last confirmed positions.
        if (timeDialog != null) {
            if (!timeDialog.isShowing()) {
                timeDialog.show();
            }
            return;
        }
        timeDialog = new Dialog(context, R.style.CustomDialog);
        timeDialog.setContentView(R.layout.dialog_absorbed);
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> arrayListMinute = new ArrayList<>();
        // Thirteen entries, 0 through 12, so the longest session is 12 h 59 min.
        for (int j = 0; j <= 12; j++) {
            arrayList.add(String.valueOf(j));
        }
        timeDialog.<OptionWheelLayout>findViewById(R.id.owl_hour).setData(arrayList);
        timeDialog.<OptionWheelLayout>findViewById(R.id.owl_hour).getLabelView().setText("时");
        // Sixty entries, 0 through 59.
        for (int j = 0; j <= 59; j++) {
            arrayListMinute.add(String.valueOf(j));
        }
        timeDialog.<OptionWheelLayout>findViewById(R.id.owl_minute).setData(arrayListMinute);
        timeDialog.<OptionWheelLayout>findViewById(R.id.owl_minute).getLabelView().setText("分");
        timeDialog.<QMUIAlphaImageButton>findViewById(R.id.qib_absorbed_ok).setOnClickListener(v -> {
            int hourP = timeDialog.<OptionWheelLayout>findViewById(R.id.owl_hour).getWheelView().getCurrentPosition();
            int minuteP = timeDialog.<OptionWheelLayout>findViewById(R.id.owl_minute).getWheelView().getCurrentPosition();

            // A 0 h 0 min choice is refused and the dialog stays open. For example, 0 h 1 min
            // passes this check.
            if (hourP == 0 && minuteP == 0) {
                showErrorTip((ImageView) getViewById(R.id.iv_home), "最少1分钟");
            } else {
                timeDialog.dismiss();
                hourPosition = hourP;
                minutePosition = minuteP;
                // Saved before the state change, so the stored duration matches the session being
                // started.
                spUtils.putInt2("HourPosition", hourPosition);
                spUtils.putInt2("MinutePosition", minutePosition);
                // A missing Count reads as 0, so the first confirmed session stores 1.
                int count = spUtils.getInt2("Count", 0) + 1;
                spUtils.putInt2("Count", count);
                AppListManager.INSTANCE.setState(1);
            }

        });
        // Runs on every show, so a choice the user left without confirming is dropped and the last
        // saved positions come back.
        timeDialog.setOnShowListener(dialog -> {
            timeDialog.<OptionWheelLayout>findViewById(R.id.owl_hour).setDefaultPosition(hourPosition);
            timeDialog.<OptionWheelLayout>findViewById(R.id.owl_minute).setDefaultPosition(minutePosition);
        });
        timeDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy, so a recreated view is looked up fresh instead
        // of using stale references.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view of the fragment's layout by id and caches it.
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result from findViewById is also stored as null, so an id that is missing from
        // the layout is looked up again on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // When there is no view yet, or it has been destroyed, the method returns null and
                // stores nothing.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
