// Stand-in for the Pangle ad SDK's banner ad callbacks (the SDK is not served).
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
