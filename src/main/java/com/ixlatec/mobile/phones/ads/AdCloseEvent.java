package com.ixlatec.mobile.phones.ads;

/**
 * 插屏广告关闭事件。
 */
public class AdCloseEvent {
}
