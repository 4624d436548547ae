/*
 * Lets the signed-in user change their password. onChangeBtnClick handles every click on the
 * screen: it either toggles masking on one of three password fields or, for the change button,
 * runs validateInput. validateInput checks the fields in order and calls submitPasswordChange only
 * when all of them pass. The submit step posts MD5 digests of the old and new passwords with the
 * stored user's username; on code 200 it saves the returned user with the new digest and closes
 * the screen. All views are reached through findCachedView, which keeps lookups in viewCache.
 */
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
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Maps a view id (boxed to Integer) to its View; it is created lazily on the first
     * findCachedView call.
     */
    private HashMap viewCache;

    /**
     * Static wrapper so the anonymous callbacks in submitPasswordChange can close the dialog
     * opened by showCancelableLoading.
     */
    public static final void hideLoadingFor(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivity.dismissProgressDialog();
    }

    /**
     * Shows str as a tip anchored to view through showSuccessTip; the callbacks use it both for
     * non-200 replies and for request errors.
     */
    public static final void showMessageOn(ChangePasswordActivity changePasswordActivity, View view, String str) {
        changePasswordActivity.showSuccessTip(view, str);
    }

    /**
     * Checks run in this order and stop at the first failure: old password filled, new password
     * filled, new password at least 6 characters, confirmation equal to new password. Each failure
     * shows an error tip on the top bar and sends nothing. For example, old "abc" with new "12345"
     * stops at the length check.
     */
    private final void validateInput() {
        String oldPassword = ((EditText) findCachedView(ResourceIds.et_password)).getText().toString();
        String message = "";
        // The text is not trimmed, so a field holding only spaces counts as filled.
        if (oldPassword.length() == 0) {
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
            return;
        }
        String newPassword = ((EditText) findCachedView(ResourceIds.et_password1)).getText().toString();
        if (newPassword.length() == 0) {
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
        } else if (newPassword.length() < 6) {
            // the new password needs at least 6 characters
            showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
        } else {
            // Exact, case-sensitive match of the confirmation field et_password2 against the new
            // password.
            if (!((EditText) findCachedView(ResourceIds.et_password2)).getText().toString().equals(newPassword)) {
                showErrorTip((QMUITopBarLayout) findCachedView(ResourceIds.topBarId), message);
            } else {
                submitPasswordChange(oldPassword, newPassword);
            }
        }
    }

    /**
     * Shows a cancelable loading dialog, builds a form POST to api/updatePsw and subscribes.
     * RxLife.to(this) ties the subscription to this activity's lifecycle, so callbacks are dropped
     * once the activity is gone. Both callbacks first close the loading dialog.
     */
    private final void submitPasswordChange(String oldPassword, String newPassword) {
        showCancelableLoading("");
        // Kept in a local so that the success callback stores exactly the digest that was sent.
        String newPasswordMd5 = Md5Utils.md5(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "");
        // Requires a signed-in user, because getUsername is called directly on the result.
        User user = UserManager.getInstance().getUser();
        request.add("username", user.getUsername());
        request.add("", Md5Utils.md5(oldPassword));
        request.add("", newPasswordMd5);
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel model) {
                hideLoadingFor(ChangePasswordActivity.this);
                // Only code 200 counts as success. Any other code shows the server message, or a
                // default text when the message is null or empty (TextUtils.isEmpty covers both).
                if (model.getCode() == 200) {
                    Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // The user record returned by the server replaces the stored one.
                    User updatedUser = model.getObj();
                    // keep the stored password in step with the one just sent
                    updatedUser.setPassword(newPasswordMd5);
                    UserManager.getInstance().saveUser(updatedUser);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(model.getMsg())) {
                    showMessageOn(ChangePasswordActivity.this, findCachedView(ResourceIds.topBarId), "");
                } else {
                    showMessageOn(ChangePasswordActivity.this, findCachedView(ResourceIds.topBarId), model.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Network and parsing failures land here; the entered fields stay as they are, so
                // the user can retry.
                hideLoadingFor(ChangePasswordActivity.this);
                showMessageOn(ChangePasswordActivity.this, findCachedView(ResourceIds.topBarId), "");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout resource for this screen to BaseActivity; every ResourceIds lookup
        // below expects a view in it.
        return R.layout.login_activity_change_password;
    }

    // Looks views up once and keeps them by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored too, but get still returns null for it, so an id that
        // is missing is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Adds a back button that finishes the activity, and sets the top bar background alpha to 0 so
     * the bar is transparent.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ResourceIds.topBarId)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ResourceIds.topBarId)).setBackgroundAlpha(0);
    }

    /**
     * Compares the clicked view with the cached views. Each of the three eye buttons flips its
     * selected state. Selected shows the paired field as plain text with the show icon; unselected
     * masks the field with PasswordTransformationMethod and the hide icon. For example, the first
     * tap on qib_password_op1 selects it and reveals et_password1. The change button runs
     * validateInput, and any other view is ignored.
     */
    public final void onChangeBtnClick(View view) {
        int viewId = ResourceIds.qib_password_op;
        if (view == findCachedView(viewId)) {
            ImageButton button = (QMUIAlphaImageButton) findCachedView(viewId);
            // The state is flipped before it is checked, so the state after the tap decides which
            // mode applies.
            button.setSelected(!button.isSelected());
            if (button.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) findCachedView(ResourceIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_hide);
                EditText editText = (EditText) findCachedView(ResourceIds.et_password);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // viewId is switched from the button id to the paired field id, so the shared step
            // after the branches moves that field's cursor.
            viewId = ResourceIds.et_password;
        } else {
            int buttonId = ResourceIds.qib_password_op1;
            if (view == findCachedView(buttonId)) {
                ImageButton button = (QMUIAlphaImageButton) findCachedView(buttonId);
                button.setSelected(!button.isSelected());
                if (button.isSelected()) {
                    ((QMUIAlphaImageButton) findCachedView(buttonId)).setImageResource(R.mipmap.login_password_show);
                    EditText editText = (EditText) findCachedView(ResourceIds.et_password1);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton) findCachedView(buttonId)).setImageResource(R.mipmap.login_password_hide);
                    EditText editText = (EditText) findCachedView(ResourceIds.et_password1);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                viewId = ResourceIds.et_password1;
            } else {
                viewId = ResourceIds.qib_password_op2;
                if (view == findCachedView(viewId)) {
                    ImageButton button = (QMUIAlphaImageButton) findCachedView(viewId);
                    button.setSelected(!button.isSelected());
                    if (button.isSelected()) {
                        ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_show);
                        EditText editText = (EditText) findCachedView(ResourceIds.et_password2);
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        ((QMUIAlphaImageButton) findCachedView(viewId)).setImageResource(R.mipmap.login_password_hide);
                        EditText editText = (EditText) findCachedView(ResourceIds.et_password2);
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    viewId = ResourceIds.et_password2;
                } else if (view == findCachedView(ResourceIds.changeButton)) {
                    validateInput();
                    // Returning here skips the cursor step, because viewId still holds
                    // qib_password_op2, which is not an EditText.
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
