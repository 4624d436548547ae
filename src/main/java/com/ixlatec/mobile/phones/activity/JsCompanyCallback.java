/*
 * Shared no-op receiver for the setCompany script result; PrivacyActivity passes this instance and
 * discards the value.
 */
package com.ixlatec.mobile.phones.activity;

import android.webkit.ValueCallback;

final class JsCompanyCallback implements ValueCallback<String> {
   public static final JsCompanyCallback instance = new JsCompanyCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
