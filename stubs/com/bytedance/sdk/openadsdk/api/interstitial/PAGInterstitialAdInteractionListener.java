// Stand-in for the Pangle ad SDK's interstitial ad callbacks (the SDK is not served).
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
