/*
 * Status code and message of a backend reply; nothing in the class assigns the fields.
 */
package com.ixlatec.mobile.phones.loginAndVip.model;

public class AdConfigModel {
    private int code;
    private String msg;

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
