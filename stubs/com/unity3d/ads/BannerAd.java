// Stand-in for the Unity Ads SDK (not served): no ad service answers, so every banner load reports an error.
package com.unity3d.ads;

import android.view.View;

public final class BannerAd {
    private AdExpiredListener<BannerAd> expiredListener;

    private BannerAd() {
    }

    public static void load(BannerConfiguration config, LoadListener listener) {
        listener.onAdLoaded(null, new UnityAdsError(UnityAds.NOT_AVAILABLE, "No ad for placement " + config.placementId));
    }

    /** No ad loads here, so there is no view to show. */
    public View getView() {
        return null;
    }

    /** No ad loads here, so none expires: the listener is kept and never told. */
    public void setOnAdExpired(AdExpiredListener<BannerAd> listener) {
        this.expiredListener = listener;
    }
}
