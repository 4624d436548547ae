/*
 * Shared no-op receiver for the setVipContent script result; PrivacyActivity passes this instance
 * and discards the value.
 */
package com.ixlatec.mobile.phones.activity;

import android.webkit.ValueCallback;

final class JsVipCallback implements ValueCallback<String> {
   public static final JsVipCallback instance = new JsVipCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
