/*
 * Drives a login screen with two paths: an account and password posted to the app's api/dologin
 * endpoint, and a WeChat flow that trades an authorization code for a token, fetches the profile,
 * registers it as an account and falls back to logging in when the server answers 1. Both paths
 * require the agreement checkbox to be selected. Every success branch saves the returned User
 * through UserManager, opens VipActivity when the screen was started with isBuy and the user is
 * not VIP, then finishes. Views are looked up through findViewCached, which the text watchers,
 * request callbacks and click dispatcher all share. A loading dialog shown at the start of each
 * request chain is dismissed by whichever callback ends that chain, on success or on error.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixlatec.mobile.phones.App;
import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.account.Md5Utils;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.account.WeChatAuth;
import com.ixlatec.mobile.phones.activity.PrivacyActivity;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.ixlatec.mobile.phones.loginAndVip.wechatpay.WechatLoginModel;
import com.ixlatec.mobile.phones.loginAndVip.wechatpay.WechatUserInfo;
import com.ixlatec.mobile.phones.utils.AppListManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Started through start or Companion.launch, which put the isBuy extra that init copies into the
 * isBuy field.
 */
public final class LoginActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Raw map from view id to the View found for it. It is created on first use by findViewCached
     * and never cleared.
     */
    private HashMap viewCache;
    /**
     * Read from the isBuy intent extra at the end of init and defaults to false. When true, a
     * successful login or registration of a non-VIP user also opens VipActivity.
     */
    private boolean isBuy;
    /**
     * Set in init. Its callback finishes this screen when RegisterActivity returns RESULT_OK.
     */
    private ActivityResultLauncher<Intent> registerLauncher;

    /**
     * Logs in with the given account and password.
     */
    private final void loginWithPassword(String user, String password) {
        // Both callbacks below dismiss this dialog, so it closes on success, on a server error and
        // on a network failure alike.
        showCancelableLoading("");
        // The password is hashed before sending, and the same hash, not the plain text, is stored
        // on the saved User below.
        String md5PassWord = Md5Utils.md5(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "");
        request.add("username", user);
        request.add("pwd", md5PassWord);
        request.add("packageName", App.getContext().getPackageName());
        // RxLife.to binds the subscription to this activity's lifecycle and disposes it when the
        // activity is destroyed, so a late reply does not reach a dead screen.
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissProgressDialog();
                // Only code 200 counts as success. Any other code shows the server's msg, or a
                // default tip when msg is empty.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    User user = apiModel.getObj();
                    user.setPassword(md5PassWord);
                    // The user is saved first. The VIP check that follows asks UserManager, unlike
                    // the WeChat paths, which read getIsVip on the returned User.
                    UserManager.getInstance().saveUser(user);
                    if (isBuy) {
                        UserManager userManager = UserManager.getInstance();
                        if (!userManager.isVip()) {
                            AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                        }
                    }
                    // Finishes in every success case, including after VipActivity was opened, so
                    // VipActivity takes this screen's place in the back stack.
                    LoginActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                } else {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                // Network and parse failures land here. The dialog must be dismissed here too,
                // because the success consumer never ran.
                dismissProgressDialog();
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * Validates the input fields and the agreement, then logs in.
     */
    private final void submitLogin() {
        EditText editText = (EditText) findViewCached(ResourceIds.etAccount);
        String account = editText.getText().toString();
        // The login button is already disabled while either field is empty, but both fields are
        // rechecked here before the agreement check.
        if (account.length() == 0) {
            showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
        } else {
            EditText editText2 = (EditText) findViewCached(ResourceIds.etPassword);
            String password = editText2.getText().toString();
            if (password.length() == 0) {
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            } else {
                QMUIAlphaImageButton agreeButton = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibAgree);
                // The agreement state is the button's selected flag. It is toggled in
                // loginBtnClick or set by the agreement link spans in init.
                if (agreeButton.isSelected()) {
                    loginWithPassword(account, password);
                } else {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                }
            }
        }
    }

    /**
     * Exchanges the WeChat authorization code for an access token.
     */
    private final void requestWechatToken(String code) {
        showCancelableLoading("");
        // The three %s slots take the app id, the secret and the authorization code from
        // WeChatAuth, in that order.
        String format = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        String url = String.format(format, "", "", code);
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.to(this)).subscribe(new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechatLoginModel) {
                // On success the loading dialog stays open. openid and access_token go straight to
                // the profile request.
                String openid = wechatLoginModel.openid;
                String accessToken = wechatLoginModel.access_token;
                requestWechatUserInfo(openid, accessToken);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                dismissProgressDialog();
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * Loads the WeChat user profile.
     */
    private final void requestWechatUserInfo(final String openid, final String accessToken) {
        String format = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";
        // Arguments are given as access token first, then openid, to match the order of the %s
        // slots; this is the reverse of the method's parameter order.
        String url = String.format(format, accessToken, openid);
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.to(this)).subscribe(new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo wechatUserInfo) {
                // A non-empty errcode marks an error reply. Only a reply without one goes on to
                // registration, with the loading dialog still open.
                if (!TextUtils.isEmpty(wechatUserInfo.errcode)) {
                    dismissProgressDialog();
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                } else {
                    registerWechatUser(wechatUserInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                dismissProgressDialog();
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * Logs in the WeChat account.
     */
    private final void loginAccount(String account, String password) {
        // No loading dialog is shown here because this is reached only from the code 1 branch of
        // registerWechatUser. That branch leaves the dialog from requestWechatToken open for these
        // callbacks to dismiss.
        String md5PassWord = Md5Utils.md5(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "");
        request.add("username", account);
        request.add("pwd", md5PassWord);
        request.add("packageName", App.getContext().getPackageName());
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissProgressDialog();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    User user = apiModel.getObj();
                    user.setPassword(md5PassWord);
                    UserManager.getInstance().saveUser(user);
                    // Here the VIP check reads the returned User and opens VipActivity only when
                    // getIsVip is 0.
                    if (isBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }
                    LoginActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                } else {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                dismissProgressDialog();
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * Registers the WeChat user on the server.
     */
    private final void registerWechatUser(final WechatUserInfo userInfo) {
        String openid = userInfo.openid;
        // The username is the openid and the password is the MD5 of the openid. This lets the code
        // 1 fallback rebuild the same credentials from the profile alone.
        String md5PassWord = Md5Utils.md5(openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "");
        request.add("username", userInfo.openid);
        request.add("pwd", md5PassWord);
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);
        request.add("packageName", App.getContext().getPackageName());
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // 200: registered; 1: log in with the WeChat account instead
                if (apiModel.getCode() == 200) {
                    // The dialog is dismissed in every branch except code 1, where loginAccount
                    // takes over and dismisses it in its own callbacks.
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    User user = apiModel.getObj();
                    user.setPassword(md5PassWord);
                    UserManager.getInstance().saveUser(user);
                    if (isBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }
                    LoginActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    // The plain openid is passed as the password because loginAccount hashes it,
                    // which reproduces md5PassWord. Passing md5PassWord here would hash it twice
                    // and send a different pwd.
                    String account = userInfo.openid;
                    String password = userInfo.openid;
                    loginAccount(account, password);
                } else {
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                    } else {
                        showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), apiModel.getMsg());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                dismissProgressDialog();
                showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
            }
        });
    }

    /**
     * Starts WeChat authorization once the agreement is accepted.
     */
    private final void startWechatLogin() {
        // WeChat login is blocked until the agreement box is selected. The check runs before
        // WeChatAuth is touched.
        QMUIAlphaImageButton agreeButton = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibAgree);
        if (!agreeButton.isSelected()) {
            showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
        } else {
            // WeChatAuth is initialised on each attempt, before getInstance is asked to request
            // login.
            WeChatAuth.init(this, "");
            WeChatAuth.getInstance().requestLogin(new WeChatAuth.AuthCallback() {
                @Override
                public void onCancel() {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                }

                @Override
                public void onError() {
                    showErrorTip((QMUITopBarLayout) findViewCached(ResourceIds.topBarId), "");
                }

                @Override
                public void onSuccess(String code) {
                    // Only onSuccess continues the chain. The authorization code starts
                    // requestWechatToken, which shows the loading dialog.
                    requestWechatToken(code);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected boolean isFullScreenStatusBar() {
        return true;
    }

    /**
     * Finds a view by id, caching the result.
     */
    public View findViewCached(int id) {
        // The map is created lazily, so the first lookup works whatever order the callers run in.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(id);
        View view = cached;
        // A null result is stored too but reads back as null, so an id with no view is looked up
        // again on every call.
        if (cached == null) {
            // Callers cast the result to the widget type they expect, so an id bound to a
            // different widget type fails with ClassCastException.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ResourceIds.topBarId)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The top bar's back image goes through doOnBackPressed, so the mode change there
                // also applies to this button.
                LoginActivity.this.doOnBackPressed();
            }
        });
        ((QMUITopBarLayout) findViewCached(ResourceIds.topBarId)).setBackgroundAlpha(0);
        // The AndroidX Activity Result API requires registering before the activity reaches
        // STARTED, so this belongs in setup and not in a click handler.
        registerLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public final void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK closes this screen. A cancelled registration leaves the
                        // user here to log in.
                        if (result.getResultCode() == RESULT_OK) {
                            LoginActivity.this.finish();
                        }

                    }
                });
        QMUIAlphaImageButton loginButton = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibLogin);
        // Starts disabled. The two watchers below enable it once both fields hold text.
        loginButton.setEnabled(false);
        TextView textView = (EditText) findViewCached(ResourceIds.etAccount);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                QMUIAlphaImageButton button = (QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibLogin);
                TextView accountText = (EditText) LoginActivity.this.findViewCached(ResourceIds.etAccount);
                // Reads both fields each time because either watcher may fire while the other
                // field is empty. For example, account "a" with an empty password gives false.
                button.setEnabled(accountText.length() > 0 && ((EditText) LoginActivity.this.findViewCached(ResourceIds.etPassword)).length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        TextView passwordText = (EditText) findViewCached(ResourceIds.etPassword);
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                QMUIAlphaImageButton button = (QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibLogin);
                TextView editText = (EditText) LoginActivity.this.findViewCached(ResourceIds.etAccount);
                boolean enabled = true;
                // Same rule as the account watcher, written as a negative test: the button is
                // disabled if either length is 0.
                if (editText.length() <= 0 || ((EditText) LoginActivity.this.findViewCached(ResourceIds.etPassword)).length() <= 0) {
                    enabled = false;
                }
                button.setEnabled(enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // without a WeChat app id the WeChat login is hidden
        if ("".length() == 0) {
            View wechatTitle = (ImageView) findViewCached(ResourceIds.ivWechatTitle);
            wechatTitle.setVisibility(View.GONE);
            View wechatButton = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibWechat);
            wechatButton.setVisibility(View.GONE);
        } else {
            WXAPIFactory.createWXAPI(this, "", false).registerApp("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below index into this text, so any change to it must move the ranges 11
        // to 17 and 18 to 24 with it.
        builder.append("\u767b\u5f55\u5373\u8868\u793a\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b\u3001\u300a\u7528\u6237\u534f\u8bae\u300b");
        // Span ranges are end-exclusive. So 11 to 17 covers six characters, and 18 to 24 covers
        // the next six after the single character at index 17.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QMUIAlphaImageButton agreeButton = (QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibAgree);
                // Opening a document also ticks the agreement box and shows the selected image, so
                // the user need not tick it separately.
                agreeButton.setSelected(true);
                ((QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibAgree)).setImageResource(R.mipmap.login_checkbox_sel);
                // The second span is the same except that it passes 1 to PrivacyActivity instead
                // of 0.
                PrivacyActivity.launch(LoginActivity.this.context, 0);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QMUIAlphaImageButton agreeButton = (QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibAgree);
                agreeButton.setSelected(true);
                ((QMUIAlphaImageButton) LoginActivity.this.findViewCached(ResourceIds.qibAgree)).setImageResource(R.mipmap.login_checkbox_sel);
                PrivacyActivity.launch(LoginActivity.this.context, 1);
            }
        }, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans cover the same ranges as the clickable spans, so the tappable parts are
        // shown in this color.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8099FF")), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8099FF")), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView agreementText = (TextView) findViewCached(ResourceIds.tvAgreement);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        // Read last in init. Nothing earlier in init uses isBuy; it is read only later, by the
        // login callbacks and the register launch.
        isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * One click handler for several views, told apart by identity against the cached views. Only
     * the first matching branch runs, and a view that matches none is ignored.
     */
    public final void loginBtnClick(View view) {
        // register
        if (view == (QMUIAlphaTextView) findViewCached(ResourceIds.tvRegister)) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("isBuy", isBuy);
            // isBuy is forwarded to RegisterActivity. Launching through registerLauncher lets a
            // RESULT_OK reply close this screen too.
            registerLauncher.launch(intent);
        } else {
            // toggle password visibility
            if (view == (QMUIAlphaImageButton) findViewCached(ResourceIds.qibPasswordOp)) {
                QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibPasswordOp);
                // Selected means the password is shown: HideReturnsTransformationMethod shows
                // plain text and PasswordTransformationMethod masks it. Afterwards the cursor is
                // moved to the end of the text.
                passwordOp.setSelected(!passwordOp.isSelected());
                EditText passwordText;
                if (passwordOp.isSelected()) {
                    ((QMUIAlphaImageButton) findViewCached(ResourceIds.qibPasswordOp)).setImageResource(R.mipmap.login_password_show);
                    passwordText = (EditText) findViewCached(ResourceIds.etPassword);
                    passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton) findViewCached(ResourceIds.qibPasswordOp)).setImageResource(R.mipmap.login_password_hide);
                    passwordText = (EditText) findViewCached(ResourceIds.etPassword);
                    passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                ((EditText) findViewCached(ResourceIds.etPassword)).setSelection(((EditText) findViewCached(ResourceIds.etPassword)).length());
            } else {
                // login button
                if (view == (QMUIAlphaImageButton) findViewCached(ResourceIds.qibLogin)) {
                    // submitLogin repeats the empty-field checks and the agreement check before
                    // sending any request.
                    submitLogin();
                } else {
                    // WeChat login button
                    if (view == (QMUIAlphaImageButton) findViewCached(ResourceIds.qibWechat)) {
                        startWechatLogin();
                    } else {
                        // agreement checkbox or agreement text
                        if (view == (QMUIAlphaImageButton) findViewCached(ResourceIds.qibAgree) || view == (TextView) findViewCached(ResourceIds.tvAgreement)) {
                            QMUIAlphaImageButton agreeButton = (QMUIAlphaImageButton) findViewCached(ResourceIds.qibAgree);
                            // Toggles the flag that submitLogin and startWechatLogin check, and
                            // swaps the image to match. A tap on the agreement TextView toggles it
                            // as well.
                            agreeButton.setSelected(!agreeButton.isSelected());
                            if (agreeButton.isSelected()) {
                                agreeButton.setImageResource(R.mipmap.login_checkbox_sel);
                            } else {
                                agreeButton.setImageResource(R.mipmap.login_checkbox_nor);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void doOnBackPressed() {
        // mode 2 is switched to 3 before leaving
        Integer mode = (Integer) AppListManager.INSTANCE.getModeLiveData().getValue();
        // The null check covers a LiveData that has no value yet. Only mode 2 is changed; any
        // other value is left as it is.
        if ((mode != null) && (mode.intValue() == 2)) {
            // LiveData.setValue must be called on the main thread, which is where back and click
            // handling run.
            AppListManager.INSTANCE.getModeLiveData().setValue(3);
        }
        // The mode is updated before the base back handling runs.
        super.doOnBackPressed();
    }

    /**
     * Static entry point that delegates to Companion.launch.
     */
    public static final void start(Context context, boolean isBuy) {
        Companion.launch(context, isBuy);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, boolean isBuy) {
            // A null context is ignored and nothing is started.
            if (context != null) {
                // Puts isBuy as a Boolean extra under the same key that init reads with
                // getBooleanExtra.
                AnkoInternals.internalStartActivity(context, LoginActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(isBuy))});
            }
        }
    }
}
