// Stand-in for the Pangle ad SDK's banner ad (the SDK is not served): loads never fill, so no instance exists.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

public abstract class PAGBannerAd {
    public static final int NO_FILL = 20001;

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_FILL, "no fill");
        }
    }

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGBannerAdInteractionListener callback);

    public abstract View getBannerView();

    public abstract PAGBannerSize getBannerSize();

    public abstract void destroy();
}
