/*
 * Maps between vip type codes "0" to "6" and their Chinese display names. getVipCode only knows
 * the permanent, yearly and monthly names and falls back to "1" for anything else, including empty
 * or null input.
 */
package com.ixlatec.mobile.phones.account;

import android.text.TextUtils;

public class VipUtils {

    public static String getVipName(String vipType) {
        if ("0".equals(vipType)) {
            return "永久会员";
        } else if ("1".equals(vipType)) {
            return "月度会员";
        } else if ("2".equals(vipType)) {
            return "季度会员";
        } else if ("3".equals(vipType)) {
            return "6个月会员";
        } else if ("4".equals(vipType)) {
            return "年度会员";
        } else if ("5".equals(vipType)) {
            return "2年会员";
        } else if ("6".equals(vipType)) {
            return "3年会员";
        } else {
            return "未开通会员";
        }
    }

    public static String getVipCode(String vipName) {
        if (TextUtils.isEmpty(vipName)) {
            return "1";
        }
        if (vipName.equals("永久会员")) {
            return "0";
        }
        if (vipName.equals("年度会员")) {
            return "4";
        }
        if (vipName.equals("月度会员")) {
            return "1";
        }
        return "1";
    }
}
