/*
 * Account screen. init shows the stored user's name and VIP status and registers a result
 * launcher. userBtnClick sends taps to one of four actions: the change-password screen, the VIP
 * screen, local logout, or a confirm dialog that leads to deleteAccount. When VipActivity returns
 * RESULT_OK, refreshVipInfo re-reads the stored user, so the VIP rows update without recreating
 * the screen. Static helpers let the anonymous callbacks reach private members.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.account.VipUtils;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.AdConfigModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {
    /**
     * Assigned in init and null before that, which is why userBtnClick checks it before launching.
     */
    private ActivityResultLauncher<Intent> launcher;
    private HashMap viewCache;

    public static final void deleteAccountFor(UserActivity userActivity) {
        userActivity.deleteAccount();
    }

    public static final void hideLoadingFor(UserActivity userActivity) {
        userActivity.dismissProgressDialog();
    }

    /**
     * Unlike its namesake in ChangePasswordActivity, this one shows the text through showErrorTip.
     */
    public static final void showMessageOn(UserActivity userActivity, View view, String str) {
        userActivity.showErrorTip(view, str);
    }

    public static final void refreshVipOn(UserActivity userActivity) {
        userActivity.refreshVipInfo();
    }

    /**
     * Posts the stored username and password to api/delAccount. After a password change, that
     * password is the MD5 digest saved by ChangePasswordActivity. The loading dialog is closed in
     * both callbacks.
     */
    private final void deleteAccount() {
        showCancelableLoading("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        User user = UserManager.getInstance().getUser();
        request.add("username", user.getUsername());
        request.add("appid", "");
        request.add("password", user.getPassword());
        // The reply is parsed as AdConfigModel, and only its code is read.
        request.asClass(AdConfigModel.class).to(RxLife.to(this)).subscribe(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel model) {
                hideLoadingFor(UserActivity.this);
                // Only code 200 logs out locally and closes the screen; any other code keeps the
                // session and shows a tip.
                if (model.getCode() == 200) {
                    UserManager.getInstance().logout();
                    Toast.makeText(UserActivity.this, "", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                } else {
                    showMessageOn(UserActivity.this, findCachedView(ResourceIds.topBarId), "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                hideLoadingFor(UserActivity.this);
                showMessageOn(UserActivity.this, findCachedView(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * The dialog has two actions. The first only dismisses it through DismissClickListener; the
     * second dismisses it and then calls deleteAccount. The delete request therefore runs only
     * after explicit confirmation.
     */
    private final void showDeleteAccountDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.context);
        builder.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。");
        builder.addAction("", DismissClickListener.INSTANCE);
        builder.addAction("", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                deleteAccountFor(UserActivity.this);
            }
        });
        builder.show();
    }

    /**
     * Login type "1" shows the username in both rows; every other type shows the nickname. Setting
     * the changePassword row to GONE also removes that tap target from userBtnClick.
     */
    private final void showUserInfo() {
        RelativeLayout relativeLayout;
        int visibility;
        User user = UserManager.getInstance().getUser();
        // the password can only be changed for login type "1"
        if ("1".equals(user.getLoginType())) {
            ((TextView) findCachedView(ResourceIds.username)).setText(user.getUsername());
            ((TextView) findCachedView(ResourceIds.nick)).setText(user.getUsername());
            relativeLayout = (RelativeLayout) findCachedView(ResourceIds.changePassword);
            visibility = View.VISIBLE;
        } else {
            ((TextView) findCachedView(ResourceIds.username)).setText(user.getNickName());
            ((TextView) findCachedView(ResourceIds.nick)).setText(user.getNickName());
            relativeLayout = (RelativeLayout) findCachedView(ResourceIds.changePassword);
            visibility = View.GONE;
        }
        relativeLayout.setVisibility(visibility);
    }

    /**
     * Reads the stored user on each call. A VIP user gets continueVip hidden and the type name
     * from VipUtils. Then type "0" clears the days text, an empty vipDay hides the days row, and
     * otherwise the days row is shown; for example, vipDay "30" shows "30". A non-VIP user gets
     * continueVip shown and the days set to "0".
     */
    private final void refreshVipInfo() {
        User user = UserManager.getInstance().getUser();
        if (UserManager.getInstance().isVip()) {
            findCachedView(ResourceIds.continueVip).setVisibility(View.GONE);
            ((TextView) findCachedView(ResourceIds.vipState)).setText("");
            ((TextView) findCachedView(ResourceIds.vipType)).setText(VipUtils.getVipName(user.getVipType()));
            // This branch returns without touching limitDayLayout, so that row keeps whatever
            // visibility it had.
            if ("0".equals(user.getVipType())) {
                ((TextView) findCachedView(ResourceIds.vipAvailableDays)).setText("");
                return;
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                findCachedView(ResourceIds.limitDayLayout).setVisibility(View.GONE);
                return;
            } else {
                findCachedView(ResourceIds.limitDayLayout).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(ResourceIds.vipAvailableDays)).setText(user.getVipDay());
                return;
            }
        } else {
            findCachedView(ResourceIds.continueVip).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(ResourceIds.vipState)).setText("");
            ((TextView) findCachedView(ResourceIds.vipType)).setText("");
            ((TextView) findCachedView(ResourceIds.vipAvailableDays)).setText("0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    // Looks views up once and keeps them by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ResourceIds.topBarId)).setTitle("");
        ((QMUITopBarLayout) findCachedView(ResourceIds.topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserActivity.this.finish();
            }
        });
        // AndroidX requires registration before the activity is started, so this call must not
        // move into a click handler.
        this.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // Any other result code, such as RESULT_CANCELED from a back press, leaves the VIP
                // rows unchanged.
                if (result.getResultCode() == RESULT_OK) {
                    refreshVipOn(UserActivity.this);
                }
            }
        });
        showUserInfo();
        refreshVipInfo();
    }

    public final void userBtnClick(View view) {
        if (view == findCachedView(ResourceIds.changePassword)) {
            // Starts ChangePasswordActivity with no extras, passing an empty Pair array.
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (view == findCachedView(ResourceIds.continueVip)) {
            if (launcher != null) {
                launcher.launch(new Intent(this, VipActivity.class));
            }
        } else if (view == findCachedView(ResourceIds.logoutButton)) {
            // Logout here only clears local state and sends no request, unlike deleteAccount.
            UserManager.getInstance().logout();
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (view == findCachedView(ResourceIds.deleteAccountButton)) {
            showDeleteAccountDialog();
        }
    }
}
