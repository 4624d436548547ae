/*
 * Shared no-op receiver for the textModify script result; PrivacyActivity passes this instance and
 * discards the value.
 */
package com.ixlatec.mobile.phones.activity;

import android.webkit.ValueCallback;

final class JsAppNameCallback implements ValueCallback<String> {
   /**
    * Single reused instance, so each page load does not allocate a new callback.
    */
   public static final JsAppNameCallback instance = new JsAppNameCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
