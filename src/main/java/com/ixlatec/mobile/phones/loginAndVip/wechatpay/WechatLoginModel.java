/*
 * Two public string fields and no behaviour; code that holds one reads and writes the fields
 * directly.
 */
package com.ixlatec.mobile.phones.loginAndVip.wechatpay;

public class WechatLoginModel {
    public String openid;
    public String access_token;
}
