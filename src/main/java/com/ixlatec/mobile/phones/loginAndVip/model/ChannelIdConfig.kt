/*
 * Rereads the channel string through App's static context on every access, so it works only after
 * App.onCreate has run.
 */
package com.ixlatec.mobile.phones.loginAndVip.model

import com.ixlatec.mobile.phones.App
import com.ixlatec.mobile.phones.R

object ChannelIdConfig {
    val value: String
        get() = App.getContext().getString(R.string.channel)
}
