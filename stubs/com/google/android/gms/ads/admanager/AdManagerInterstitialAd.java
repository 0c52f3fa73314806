// Stand-in for the Google Mobile Ads SDK (not served): an Ad Manager interstitial. No ad SDK is in this build, so a
// load always reports no fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError(3, "No fill: the Google Mobile Ads SDK is not part of this build", "com.google.android.gms.ads", null));
    }
}
