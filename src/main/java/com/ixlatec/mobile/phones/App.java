/*
 * Prepares shared state before any screen runs. It keeps itself in a static field for getContext,
 * sets up LitePal and applies the base URL override, then reloads the stored user.
 */
package com.ixlatec.mobile.phones;

import android.app.Application;
import android.content.Context;

import com.ixlatec.mobile.phones.account.UserManager;

import org.litepal.LitePal;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {

    private static Context context;

    /**
     * Null until onCreate has stored the instance.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        // The system property "app.baseUrl" points the app at another backend than RxHttp's default.
        String baseUrl = System.getProperty("app.baseUrl");
        if (baseUrl != null) {
            RxHttp.setBaseUrl(baseUrl);
        }
        // Runs last, so any backend request it sends already uses the chosen base URL.
        UserManager.getInstance().loadUser();
    }
}
