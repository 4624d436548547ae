package com.ixlatec.mobile.phones.activity;

import com.ixlatec.mobile.phones.loginAndVip.model.PolicyInfoModel;

import l.f.j.c;

public final class PolicyInfoParser extends c<PolicyInfoModel> {
}
