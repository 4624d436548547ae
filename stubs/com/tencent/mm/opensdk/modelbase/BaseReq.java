/* Stand-in for the WeChat open SDK: the served AAR's classes fail the JVM's bytecode verifier under Robolectric. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
