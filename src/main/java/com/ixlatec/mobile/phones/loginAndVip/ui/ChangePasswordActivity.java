package com.ixlatec.mobile.phones.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.account.Md5Utils;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {
    private HashMap viewCache;

    public static final void hideLoadingFor(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivity.dismissProgressDialog();
    }

    public static final void showMessageOn(ChangePasswordActivity changePasswordActivity, View view, String str) {
        changePasswordActivity.showSuccessTip(view, str);
    }

    private final void validateInput() {
        EditText editText = (EditText) findCachedView(ResourceIds.et_password);
        String oldPassword = editText.getText().toString();
        String message = "";
        if (oldPassword.length() == 0) {
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
            return;
        }
        EditText editText2 = (EditText) findCachedView(ResourceIds.et_password1);
        String newPassword = editText2.getText().toString();
        if (newPassword.length() == 0) {
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
        } else if (newPassword.length() < 6) {
            // the new password needs at least 6 characters
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
        } else {
            EditText editText3 = (EditText) findCachedView(ResourceIds.et_password2);
            if (!Intrinsics.areEqual(editText3.getText().toString(), newPassword)) {
                showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
            } else {
                submitPasswordChange(oldPassword, newPassword);
            }
        }
    }

    private final void submitPasswordChange(String oldPassword, String newPassword) {
        showCancelableLoading("");
        String newPasswordMd5 = Md5Utils.md5(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "");
        UserManager instance = UserManager.getInstance();
        User user = instance.getUser();
        request.add("username", user.getUsername());
        request.add("", Md5Utils.md5(oldPassword));
        request.add("", newPasswordMd5);
        ((ObservableLife) request.asClass(ApiModel.class).to(RxLife.to(this))).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel model) {
                hideLoadingFor(ChangePasswordActivity.this);
                if (model.getCode() == 200) {
                    Toast toast = Toast.makeText(ChangePasswordActivity.this, "密码修改成功", 0);
                    toast.show();
                    User updatedUser = model.getObj();
                    // keep the stored password in step with the one just sent
                    updatedUser.setPassword(newPasswordMd5);
                    UserManager.getInstance().saveUser(updatedUser);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(model.getMsg())) {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    showMessageOn(activity, (QMUITopBarLayout) activity.findCachedView(ResourceIds.topBarId), "");
                } else {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    showMessageOn(activity, (QMUITopBarLayout) activity.findCachedView(ResourceIds.topBarId),
                            model.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                hideLoadingFor(ChangePasswordActivity.this);
                ChangePasswordActivity activity = ChangePasswordActivity.this;
                showMessageOn(activity, (QMUITopBarLayout) activity.findCachedView(ResourceIds.topBarId), "");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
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
        int topBarId = ResourceIds.topBarId;
        ((QMUITopBarLayout) findCachedView(topBarId)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(topBarId)).setBackgroundAlpha(0);
    }

    public final void onChangeBtnClick(View view) {
        int viewId = ResourceIds.qib_password_op;
        if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(viewId))) {
            ImageButton imageButton = (QMUIAlphaImageButton) findCachedView(viewId);
            ImageButton imageButton2 = (QMUIAlphaImageButton) findCachedView(viewId);
            imageButton.setSelected(true ^ imageButton2.isSelected());
            ImageButton imageButton3 = (QMUIAlphaImageButton) findCachedView(viewId);
            if (imageButton3.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) findCachedView(ResourceIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_hide);
                EditText editText2 = (EditText) findCachedView(ResourceIds.et_password);
                editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            viewId = ResourceIds.et_password;
        } else {
            int buttonId = ResourceIds.qib_password_op1;
            if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(buttonId))) {
                ImageButton imageButton4 = (QMUIAlphaImageButton) findCachedView(buttonId);
                ImageButton imageButton5 = (QMUIAlphaImageButton) findCachedView(buttonId);
                imageButton4.setSelected(true ^ imageButton5.isSelected());
                ImageButton imageButton6 = (QMUIAlphaImageButton) findCachedView(buttonId);
                if (imageButton6.isSelected()) {
                    ((QMUIAlphaImageButton) findCachedView(buttonId)).setImageResource(R.mipmap.login_password_show);
                    EditText editText3 = (EditText) findCachedView(ResourceIds.et_password1);
                    editText3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton) findCachedView(buttonId)).setImageResource(R.mipmap.login_password_hide);
                    EditText editText4 = (EditText) findCachedView(ResourceIds.et_password1);
                    editText4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                viewId = ResourceIds.et_password1;
            } else {
                viewId = ResourceIds.qib_password_op2;
                if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(viewId))) {
                    ImageButton imageButton7 = (QMUIAlphaImageButton) findCachedView(viewId);
                    ImageButton imageButton8 = (QMUIAlphaImageButton) findCachedView(viewId);
                    imageButton7.setSelected(true ^ imageButton8.isSelected());
                    ImageButton imageButton9 = (QMUIAlphaImageButton) findCachedView(viewId);
                    if (imageButton9.isSelected()) {
                        ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_show);
                        EditText editText5 = (EditText) findCachedView(ResourceIds.et_password2);
                        editText5.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_hide);
                        EditText editText6 = (EditText) findCachedView(ResourceIds.et_password2);
                        editText6.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    viewId = ResourceIds.et_password2;
                } else if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(ResourceIds.changeButton))) {
                    validateInput();
                    return;
                } else {
                    return;
                }
            }
        }
        // keep the cursor at the end after switching visibility
        ((EditText) findCachedView(viewId)).setSelection(((EditText) findCachedView(viewId)).length());
    }
}
