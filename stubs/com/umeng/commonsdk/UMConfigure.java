/* Stand-in for Umeng's analytics SDK: the served AAR's classes fail the JVM's bytecode verifier under Robolectric.
   It only records the user's answer to the privacy policy; nothing is collected or sent. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
