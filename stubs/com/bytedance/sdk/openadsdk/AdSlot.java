/* Stand-in for the ad SDK's AdSlot (the SDK is an ad service, not served here): an ad request; keeps the view size and ad count. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    float width, height;
    int adCount = 1;

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        /**
         * The code id is dropped in this stub; the SDK's AdSlot keeps it to pick the ad placement.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
