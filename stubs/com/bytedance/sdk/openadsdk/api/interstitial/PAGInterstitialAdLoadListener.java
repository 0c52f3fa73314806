// Stand-in for the Pangle ad SDK's interstitial load callbacks (the SDK is not served).
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
