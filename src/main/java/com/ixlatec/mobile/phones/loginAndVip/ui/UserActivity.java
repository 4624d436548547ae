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
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {
    private ActivityResultLauncher<Intent> launcher;
    private HashMap viewCache;

    public static final void deleteAccountFor(UserActivity userActivity) {
        userActivity.deleteAccount();
    }

    public static final void hideLoadingFor(UserActivity userActivity) {
        userActivity.dismissProgressDialog();
    }

    public static final void showMessageOn(UserActivity userActivity, View view, String str) {
        userActivity.showErrorTip(view, str);
    }

    public static final void refreshVipOn(UserActivity userActivity) {
        userActivity.refreshVipInfo();
    }

    private final void deleteAccount() {
        showCancelableLoading("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        UserManager instance = UserManager.getInstance();
        User user = instance.getUser();
        request.add("username", user.getUsername());
        request.add("appid", "");
        UserManager instance2 = UserManager.getInstance();
        User user2 = instance2.getUser();
        request.add("password", user2.getPassword());
        ((ObservableLife) request.asClass(AdConfigModel.class).to(RxLife.to(this))).subscribe(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel model) {
                hideLoadingFor(UserActivity.this);
                if (model.getCode() == 200) {
                    UserManager.getInstance().logout();
                    Toast toast = Toast.makeText(UserActivity.this, "", 0);
                    toast.show();
                    UserActivity.this.finish();
                } else {
                    UserActivity activity = UserActivity.this;
                    showMessageOn(activity, (QMUITopBarLayout) activity.findCachedView(ResourceIds.topBarId), "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                hideLoadingFor(UserActivity.this);
                UserActivity activity = UserActivity.this;
                showMessageOn(activity, (QMUITopBarLayout) activity.findCachedView(ResourceIds.topBarId), "");
            }
        });
    }

    private final void showDeleteAccountDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.context);
        builder.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。");
        QMUIDialog.MessageDialogBuilder builder2 = builder;
        builder2.addAction("", DismissClickListener.INSTANCE);
        QMUIDialog.MessageDialogBuilder builder3 = builder2;
        builder3.addAction("", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                deleteAccountFor(UserActivity.this);
            }
        });
        builder3.show();
    }

    private final void showUserInfo() {
        RelativeLayout relativeLayout;
        int visibility;
        UserManager instance = UserManager.getInstance();
        User user = instance.getUser();
        // the password can only be changed for login type "1"
        if (Intrinsics.areEqual("1", user.getLoginType())) {
            TextView textView = (TextView) findCachedView(ResourceIds.username);
            textView.setText(user.getUsername());
            TextView textView2 = (TextView) findCachedView(ResourceIds.nick);
            textView2.setText(user.getUsername());
            relativeLayout = (RelativeLayout) findCachedView(ResourceIds.changePassword);
            visibility = 0;
        } else {
            TextView textView3 = (TextView) findCachedView(ResourceIds.username);
            textView3.setText(user.getNickName());
            TextView textView4 = (TextView) findCachedView(ResourceIds.nick);
            textView4.setText(user.getNickName());
            relativeLayout = (RelativeLayout) findCachedView(ResourceIds.changePassword);
            visibility = 8;
        }
        relativeLayout.setVisibility(visibility);
    }

    private final void refreshVipInfo() {
        UserManager instance = UserManager.getInstance();
        User user = instance.getUser();
        UserManager instance2 = UserManager.getInstance();
        if (instance2.isVip()) {
            TextView textView = (TextView) findCachedView(ResourceIds.continueVip);
            textView.setVisibility(8);
            TextView textView2 = (TextView) findCachedView(ResourceIds.vipState);
            textView2.setText("");
            TextView textView3 = (TextView) findCachedView(ResourceIds.vipType);
            textView3.setText(VipUtils.getVipName(user.getVipType()));
            if (Intrinsics.areEqual("0", user.getVipType())) {
                TextView textView4 = (TextView) findCachedView(ResourceIds.vipAvailableDays);
                textView4.setText("");
                return;
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ResourceIds.limitDayLayout);
                relativeLayout.setVisibility(8);
                return;
            } else {
                RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ResourceIds.limitDayLayout);
                relativeLayout2.setVisibility(0);
                TextView textView5 = (TextView) findCachedView(ResourceIds.vipAvailableDays);
                textView5.setText(user.getVipDay());
                return;
            }
        } else {
            TextView textView6 = (TextView) findCachedView(ResourceIds.continueVip);
            textView6.setVisibility(0);
            TextView textView7 = (TextView) findCachedView(ResourceIds.vipState);
            textView7.setText("");
            TextView textView8 = (TextView) findCachedView(ResourceIds.vipType);
            textView8.setText("");
            TextView textView9 = (TextView) findCachedView(ResourceIds.vipAvailableDays);
            textView9.setText("0");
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
        ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == -1) {
                    refreshVipOn(UserActivity.this);
                }
            }
        });
        this.launcher = resultLauncher;
        showUserInfo();
        refreshVipInfo();
    }

    public final void userBtnClick(View view) {
        if (Intrinsics.areEqual(view, (RelativeLayout) findCachedView(ResourceIds.changePassword))) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, (TextView) findCachedView(ResourceIds.continueVip))) {
            ActivityResultLauncher<Intent> vipLauncher = this.launcher;
            if (vipLauncher != null) {
                vipLauncher.launch(new Intent(this, VipActivity.class));
            }
        } else if (Intrinsics.areEqual(view, (TextView) findCachedView(ResourceIds.logoutButton))) {
            UserManager.getInstance().logout();
            Toast toast = Toast.makeText(this, "退出登录成功", 0);
            toast.show();
            finish();
        } else if (Intrinsics.areEqual(view, (TextView) findCachedView(ResourceIds.deleteAccountButton))) {
            showDeleteAccountDialog();
        }
    }
}
