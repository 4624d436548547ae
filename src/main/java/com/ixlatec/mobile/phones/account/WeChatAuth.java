/*
 * Wraps the WeChat SDK for login: init creates one shared instance and registers the app id,
 * requestLogin stores the callback and sends an authorization request, and handleResponse routes
 * the SDK's reply to that callback. requestLogin must run before handleResponse, since the
 * callback is only set there, and getInstance returns null until init is called.
 */
package com.ixlatec.mobile.phones.account;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuth {

    private static WeChatAuth instance;

    private final IWXAPI api;
    private AuthCallback callback;

    public WeChatAuth(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    public static WeChatAuth getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the first context and app id stay in use.
     */
    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WeChatAuth(context, appId);
        }
    }

    public void handleResponse(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String code = ((SendAuth.Resp) baseResp).code;
                callback.onSuccess(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;
            default:
                callback.onError();
                break;
        }
    }

    public void requestLogin(AuthCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }
}
