/*
 * Typed RxHttp parser that produces a PolicyInfoModel, adding no behaviour to SimpleParser.
 */
package com.ixlatec.mobile.phones.activity;

import com.ixlatec.mobile.phones.loginAndVip.model.PolicyInfoModel;

import rxhttp.wrapper.parse.SimpleParser;

public final class PolicyInfoParser extends SimpleParser<PolicyInfoModel> {
}
