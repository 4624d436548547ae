/* Stand-in for the ad SDK's PersonalizationPrompt (the SDK is an ad service, not served here): the stand-in offers none. */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
