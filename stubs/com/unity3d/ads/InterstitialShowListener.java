// Stand-in for the Unity Ads SDK (not served): the events of a shown interstitial ad.
package com.unity3d.ads;

public interface InterstitialShowListener {
    void onStarted(InterstitialAd ad);

    void onClicked(InterstitialAd ad);

    void onCompleted(InterstitialAd ad, ShowFinishState state);

    void onFailed(InterstitialAd ad, UnityAdsError error);
}
