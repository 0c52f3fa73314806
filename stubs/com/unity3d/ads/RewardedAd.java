// Stand-in for the Unity Ads SDK (not served): no ad service answers, so every load reports an error.
package com.unity3d.ads;

import android.app.Activity;

public final class RewardedAd {
    private AdExpiredListener<RewardedAd> expiredListener;

    private RewardedAd() {
    }

    public static void load(LoadConfiguration config, LoadListener listener) {
        listener.onAdLoaded(null, new UnityAdsError(UnityAds.NOT_AVAILABLE, "No ad for placement " + config.placementId));
    }

    /** No ad loads here, so none expires: the listener is kept and never told. */
    public void setOnAdExpired(AdExpiredListener<RewardedAd> listener) {
        this.expiredListener = listener;
    }

    public void show(Activity activity, ShowConfiguration config, RewardedShowListener listener) {
        listener.onFailed(this, new UnityAdsError(UnityAds.NOT_AVAILABLE, "Ad not available"));
    }
}
