/*
 * buy turns the checked plan into a code and asks Billing to pay. Only a paid result reaches
 * openVip, which posts the plan, the order number and the user's credentials to api/updateVip. A
 * 200 reply replaces the stored user and finishes with RESULT_OK. Any other reply, or an error,
 * keeps the screen open and goes to keepOrder.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.account.VipUtils;
import com.ixlatec.mobile.phones.activity.PrivacyActivity;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import billing.Billing;
import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * The VIP plans. A plan is paid through the billing service, then opened on the backend; when opening fails
 * after payment, the order is kept on the user so that UserManager retries it at the next start.
 */
public final class VipActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("开通会员");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.tv_vip_notice).setOnClickListener(v -> PrivacyActivity.launch(this, 2));
        findViewById(R.id.qib_buy).setOnClickListener(v -> buy());
    }

    private void buy() {
        RadioGroup plans = findViewById(R.id.rg_vip_plan);
        // The plan code comes from the checked button's label, so every label must be one that
        // VipUtils.getVipCode knows; in the tests the default plan gives "1".
        String vipType = VipUtils.getVipCode(((RadioButton) findViewById(plans.getCheckedRadioButtonId())).getText().toString());
        showCancelableLoading("支付中...");
        // The callback gives the order number and whether payment finished; an unfinished payment
        // only shows a message and sends nothing to the backend.
        Billing.pay(vipType, (orderNo, paid) -> {
            dismissProgressDialog();
            if (paid) {
                openVip(vipType, orderNo);
            } else {
                showErrorTip(findViewById(R.id.top_bar), "支付未完成");
            }
        });
    }

    private void openVip(String vipType, String orderNo) {
        // Read once, before the request. On failure keepOrder updates this same object, and on
        // success its password is copied onto the reply's user.
        User user = UserManager.getInstance().getUser();
        showCancelableLoading("开通中...");
        RxHttpFormParam request = RxHttp.postForm("api/updateVip");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", user.getUsername());
        request.add("psw", user.getPassword());
        request.add("vipType", vipType);
        request.add("orderNo", orderNo);
        // RxLife ties the subscription to this activity, so it is disposed when the activity is
        // destroyed.
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public void accept(ApiModel model) {
                dismissProgressDialog();
                if (model.getCode() == 200) {
                    User vipUser = model.getObj();
                    // The saved record keeps the locally stored password, which later requests
                    // send as psw.
                    vipUser.setPassword(user.getPassword());
                    UserManager.getInstance().saveUser(vipUser);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    keepOrder(user, vipType, orderNo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                dismissProgressDialog();
                keepOrder(user, vipType, orderNo);
            }
        });
    }

    /**
     * Reached from both a non-200 reply and a request error, after the loading box is gone. The
     * test startRetriesAFailedVipOpening saves a user the same way and sees loadUser make it VIP
     * with type "4".
     */
    private void keepOrder(User user, String vipType, String orderNo) {
        user.setVipType(vipType);
        user.setOrderNo(orderNo);
        user.setOpenVipFaild(true);
        UserManager.getInstance().saveUser(user);
        showErrorTip(findViewById(R.id.top_bar), "会员开通失败，下次启动时将重试");
    }
}
