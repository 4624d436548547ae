/*
 * Account record kept for the logged-in user and returned as obj in backend replies. It holds the
 * password because VipActivity sends username and password with its request and copies the stored
 * password onto the user the backend returns. vipType, orderNo and openVipFaild together mark a
 * paid plan that failed to open, which UserManager retries at the next start.
 */
package com.ixlatec.mobile.phones.loginAndVip.model;

public class User {
    private String username;
    private String password;
    private String nickName;
    private String loginType;
    /**
     * An int flag; the tests set 1 to mark a VIP locally.
     */
    private int isVip;
    /**
     * Plan code from VipUtils.getVipCode; the tests use "1" and "4".
     */
    private String vipType;
    private String vipDay;
    private String orderNo;
    private boolean openVipFaild;

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getLoginType() { return loginType; }

    public void setLoginType(String loginType) { this.loginType = loginType; }

    public int getIsVip() { return isVip; }

    public void setIsVip(int isVip) { this.isVip = isVip; }

    public String getVipType() { return vipType; }

    public void setVipType(String vipType) { this.vipType = vipType; }

    public String getVipDay() { return vipDay; }

    public void setVipDay(String vipDay) { this.vipDay = vipDay; }

    public String getOrderNo() { return orderNo; }

    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }

    public boolean isOpenVipFaild() { return openVipFaild; }

    public void setOpenVipFaild(boolean openVipFaild) { this.openVipFaild = openVipFaild; }
}
