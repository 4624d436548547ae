/*
 * Plain data holder for a reply: a message, an integer code to compare with the constants below,
 * and a nested object with one text field.
 */
package com.ixlatec.mobile.phones.loginAndVip.model;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public String msg;
    /**
     * Nothing here restricts this field to the three constants above.
     */
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
