/*
 * Backend reply whose obj holds only a page address; as in the other reply classes, no code here
 * writes a field, so unset values stay null or 0.
 */
package com.ixlatec.mobile.phones.loginAndVip.model;

public class PolicyInfoModel {
    private int code;
    private String msg;
    private Obj obj;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public Obj getObj() { return obj; }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() { return pageUrl; }
    }
}
