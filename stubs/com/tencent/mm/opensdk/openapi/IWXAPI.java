/* Stand-in for the WeChat open SDK: the served AAR's classes fail the JVM's bytecode verifier under Robolectric. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
