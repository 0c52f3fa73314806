// Stand-in for the Unity Ads SDK (not served): every load fills with an ad; a show of it starts, rewards and completes.
package com.unity3d.ads;

import android.app.Activity;

public final class RewardedAd {
    private AdExpiredListener<RewardedAd> expiredListener;

    private RewardedAd() {
    }

    public static void load(LoadConfiguration config, LoadListener listener) {
        listener.onAdLoaded(new RewardedAd(), null);
    }

    /** The ad does not expire here: the listener is kept and never told. */
    public void setOnAdExpired(AdExpiredListener<RewardedAd> listener) {
        this.expiredListener = listener;
    }

    public void show(Activity activity, ShowConfiguration config, RewardedShowListener listener) {
        listener.onStarted(this);
        listener.onRewarded(this);
        listener.onCompleted(this, ShowFinishState.COMPLETED);
    }
}
