/*
 * Public string fields only; errcode is text here, not a number.
 */
package com.ixlatec.mobile.phones.loginAndVip.wechatpay;

public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
