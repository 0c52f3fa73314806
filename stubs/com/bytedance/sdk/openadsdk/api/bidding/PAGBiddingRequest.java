// Stand-in for the Pangle ad SDK's bidding token request (the SDK is not served).
package com.bytedance.sdk.openadsdk.api.bidding;

public class PAGBiddingRequest {
    private String slotId;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
