// Stand-in for the Unity Ads SDK (not served): every load fills with an ad; a show of it starts and completes.
package com.unity3d.ads;

import android.app.Activity;

public final class InterstitialAd {
    private AdExpiredListener<InterstitialAd> expiredListener;

    private InterstitialAd() {
    }

    public static void load(LoadConfiguration config, LoadListener listener) {
        listener.onAdLoaded(new InterstitialAd(), null);
    }

    /** The ad does not expire here: the listener is kept and never told. */
    public void setOnAdExpired(AdExpiredListener<InterstitialAd> listener) {
        this.expiredListener = listener;
    }

    public void show(Activity activity, ShowConfiguration config, InterstitialShowListener listener) {
        listener.onStarted(this);
        listener.onCompleted(this, ShowFinishState.COMPLETED);
    }
}
