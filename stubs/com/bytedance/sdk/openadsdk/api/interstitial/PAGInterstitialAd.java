// Stand-in for the Pangle ad SDK's interstitial ad (the SDK is not served): loads never fill, so no instance exists.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

public abstract class PAGInterstitialAd {
    public static final int NO_FILL = 20001;

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_FILL, "no fill");
        }
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGInterstitialAdInteractionListener callback);

    public abstract void show(Activity activity);
}
