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

import h.a.a.b.b;
import h.a.a.g.a;

import l.f.i.r;
import l.f.i.t;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one user in memory and mirrors it as text under key "user" in the "userShared"
 * preferences.
 */
public class UserManager {

    //单例模式
    private UserManager() {
    }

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
            user = new g.d.b.f_2().i(userJson, User.class);
            // Only turns ads off; loading a non-VIP user leaves adsEnabled as it was.
            if (user != null) {
                if (user.getIsVip() == 1) {
                    AdConfig.adsEnabled = false;
                }
            }
        } catch (g.d.b.t e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed; login() returns at once if no user was loaded.
        login();
    }

    private void login() {
        // Without a stored password there is nothing to send, so the cached user is kept
        // unchanged.
        if (user == null || TextUtils.isEmpty(user.getPassword())) {
            return;
        }
        b<ApiModel> observable;
        // Retries the VIP update when an earlier opening failed and both type and order number
        // survive; otherwise a plain login.
        if (user.isOpenVipFaild() && !TextUtils.isEmpty(user.getVipType()) && !TextUtils.isEmpty(user.getOrderNo())) {
            t api = r.o("api/updateVip");
            api.r("appid", "YOUR_APP_ID");
            api.r("username", user.getUsername());
            // This endpoint takes the password as "psw"; the login below uses "pwd".
            api.r("psw", user.getPassword());
            api.r("vipType", user.getVipType());
            api.r("orderNo", user.getOrderNo());

            observable = api.b(ApiModel.class).c(() -> {
                EventBus.getDefault().post(new UserRefreshEvent());
            });
        } else {
            t api = r.o("api/dologin");
            api.r("appid", "YOUR_APP_ID");
            api.r("username", user.getUsername());
            api.r("pwd", user.getPassword());
            api.r("packageName", App.getContext().getPackageName());
            observable = api.b(ApiModel.class).c(() -> {
                EventBus.getDefault().post(new UserRefreshEvent());
            });
        }

        observable
                .a(new a<ApiModel>() {
                    @Override
                    public void f(ApiModel userApiModel) {
                        // Only code 200 replaces the stored user; other codes keep the cached one.
                        if (userApiModel.getCode() == 200) {
                            User responseUser = userApiModel.getObj();
                            // Copies the password across, since login() skips any user without one
                            // on the next start.
                            responseUser.setPassword(user.getPassword());
                            UserManager.getInstance().saveUser(responseUser);
                        }
                    }

                    // Errors are ignored, leaving the cached user in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void b() {
                        EventBus.getDefault().post(new UserRefreshEvent());
                    }

                });
    }

    /**
     * True whenever a user is cached, even if the server has not confirmed it.
     */
    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        if (user == null) {
            return false;
        }
        if (user.getIsVip() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Re-enables ads, clears both the memory copy and the stored text, then posts UserEvent.
     */
    public void logout() {
        AdConfig.adsEnabled = true;
        user = null;
        SharedPreferences accountShared = App.getContext().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = accountShared.edit();
        edit.putString("user", "");
        edit.apply();

        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * A null user is ignored. The memory copy is set before storing, so it stays even if storing
     * throws, and UserEvent is posted either way.
     */
    public void saveUser(User user){
        if (user == null) {
            return;
        }
        try {
            SharedPreferences accountShared = App.getContext().getSharedPreferences("userShared", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = accountShared.edit();
            this.user = user;
            // As in loadUser, this only disables ads and never enables them.
            if(user.getIsVip()==1){
                //关闭广告
                AdConfig.adsEnabled = false;
            }
            edit.putString("user", new g.d.b.f_2().r(user));
            edit.apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        EventBus.getDefault().post(new UserEvent());
    }
}
