/*
 * Shared no-op receiver for the setNotice script result; PrivacyActivity passes this instance and
 * discards the value.
 */
package com.ixlatec.mobile.phones.activity;

import android.webkit.ValueCallback;

final class JsNoticeCallback implements ValueCallback<String> {
   public static final JsNoticeCallback instance = new JsNoticeCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
