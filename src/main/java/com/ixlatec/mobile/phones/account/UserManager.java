/*
 * Keeps the signed-in user as a lazily created singleton, stored as Gson JSON under "user" in the
 * private "userShared" preferences, and turns AdConfig.adsEnabled off for VIP users. loadUser
 * restores that entry and then, if a password is stored, refreshes the account on the server,
 * either resending a VIP purchase marked failed or logging in again. A 200 reply goes through
 * saveUser, which replaces and persists the user and posts UserEvent; logout clears both, turns
 * ads back on and posts the same event.
 */
package com.ixlatec.mobile.phones.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlatec.mobile.phones.App;
import com.ixlatec.mobile.phones.ads.AdConfig;
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.ixlatec.mobile.phones.loginAndVip.model.UserEvent;
import com.ixlatec.mobile.phones.loginAndVip.model.UserRefreshEvent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    //单例模式
    private UserManager() {
    }

    /**
     * Null until loadUser restores a user or saveUser runs; isLoggedIn and isVip read only this.
     */
    private User user;

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        //静态初始化器，由JVM来保证线程安全
        private static final UserManager INSTANCE = new UserManager();
    }


    public User getUser() {
        return user;
    }

    public void loadUser() {
        SharedPreferences userShared = App.getContext().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        String userJson = userShared.getString("user", "");
        try {
            // Gson yields null for the empty default, leaving user null so login returns at once;
            // malformed JSON is caught and keeps the previous value.
            user = new com.google.gson.Gson().fromJson(userJson, User.class);
            if (user != null) {
                if (user.getIsVip() == 1) {
                    AdConfig.adsEnabled = false;
                }
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
        login();
    }

    private void login() {
        if (user == null || TextUtils.isEmpty(user.getPassword())) {
            return;
        }
        Observable<ApiModel> observable;
        // A purchase flagged as failed whose vip type and order number are still stored is resent
        // through updateVip instead of logging in.
        if (user.isOpenVipFaild() && !TextUtils.isEmpty(user.getVipType()) && !TextUtils.isEmpty(user.getOrderNo())) {
            RxHttpFormParam api = RxHttp.postForm("api/updateVip");
            api.add("appid", "YOUR_APP_ID");
            api.add("username", user.getUsername());
            api.add("psw", user.getPassword());
            api.add("vipType", user.getVipType());
            api.add("orderNo", user.getOrderNo());

            // Both branches post UserRefreshEvent when the request ends, on success or on error.
            observable = api.asClass(ApiModel.class).doFinally(() -> {
                EventBus.getDefault().post(new UserRefreshEvent());
            });
        } else {
            RxHttpFormParam api = RxHttp.postForm("api/dologin");
            api.add("appid", "YOUR_APP_ID");
            api.add("username", user.getUsername());
            api.add("pwd", user.getPassword());
            api.add("packageName", App.getContext().getPackageName());
            observable = api.asClass(ApiModel.class).doFinally(() -> {
                EventBus.getDefault().post(new UserRefreshEvent());
            });
        }

        observable
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel userApiModel) {
                        // Only code 200 replaces the user; the stored password is copied onto the
                        // reply's user so the saved copy still lets the next loadUser log in.
                        if (userApiModel.getCode() == 200) {
                            User responseUser = userApiModel.getObj();
                            responseUser.setPassword(user.getPassword());
                            UserManager.getInstance().saveUser(responseUser);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new UserRefreshEvent());
                    }

                });
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Only an isVip value of 1 counts, and no user means not VIP.
     */
    public boolean isVip() {
        if (user == null) {
            return false;
        }
        if (user.getIsVip() == 1) {
            return true;
        }
        return false;
    }

    public void logout() {
        // The entry becomes an empty string, which loadUser then reads as no user.
        AdConfig.adsEnabled = true;
        user = null;
        SharedPreferences accountShared = App.getContext().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = accountShared.edit();
        edit.putString("user", "");
        edit.apply();

        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * Null input returns without an event. A non-VIP user leaves adsEnabled as it was, and apply
     * writes asynchronously; UserEvent is posted even if saving threw.
     */
    public void saveUser(User user){
        if (user == null) {
            return;
        }
        try {
            SharedPreferences accountShared = App.getContext().getSharedPreferences("userShared", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = accountShared.edit();
            this.user = user;
            if(user.getIsVip()==1){
                //关闭广告
                AdConfig.adsEnabled = false;
            }
            edit.putString("user", new com.google.gson.Gson().toJson(user));
            edit.apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        EventBus.getDefault().post(new UserEvent());
    }
}
