/*
 * AdGate calls one of these per tap, and neither one when its login or VIP button is chosen.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

// 广告门的选择结果：观看广告或取消
public interface AdGateListener {
    void onAccepted();

    void onRejected();
}
