/*
 * Hashes strings with MD5 and renders bytes as uppercase hex. md5 encodes the string with the
 * platform default charset, digests it and passes the 16 bytes to toHex, returning an empty string
 * if MD5 is unavailable.
 */
package com.ixlatec.mobile.phones.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//md5加密
public class Md5Utils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /***
     * 传入需要转化为md5的字符串获取加密过的md5
     * @param string 字符串
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes());
            String s = toHex(bytes);
            return s;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toHex(byte[] bytes) {
        final StringBuilder ret = new StringBuilder(bytes.length << 1);
        for(byte i: bytes) {
            // Masking after the shift drops sign extension: byte -1 (0xFF) gives index 15 twice,
            // so "FF".
            ret.append(HEX_DIGITS[(i >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[i & 0x0f]);
        }
        return ret.toString();
    }


}
