/*
 * Builds the page address by appending "chat" to whatever base URL RxHttp holds, including App's
 * override, then asks the system to view it.
 */
package com.ixlatec.mobile.phones.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rxhttp.wrapper.param.RxHttp;

public class ChatManager {

    /**
     * Opens the online service page of the backend in the browser.
     */
    public static void connectOnline(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RxHttp.getBaseUrl() + "chat")));
    }
}
