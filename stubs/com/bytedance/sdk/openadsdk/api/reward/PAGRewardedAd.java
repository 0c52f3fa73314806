// Stand-in for the Pangle ad SDK's rewarded ad (the SDK is not served): loads never fill, so no instance exists.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

public abstract class PAGRewardedAd {
    public static final int NO_FILL = 20001;

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        if (listener != null) {
            listener.onError(NO_FILL, "no fill");
        }
    }

    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionListener callback);

    public abstract void show(Activity activity);
}
