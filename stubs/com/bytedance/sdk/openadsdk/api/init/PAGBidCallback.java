// Stand-in for the Pangle ad SDK's bidding token callback (the SDK is not served).
package com.bytedance.sdk.openadsdk.api.init;

public interface PAGBidCallback {
    void onBiddingTokenCollected(String token);

    void onBiddingTokenFailed(PAGBidError error);
}
