// Stand-in for the Unity Ads SDK (not served): the events of a shown rewarded ad.
package com.unity3d.ads;

public interface RewardedShowListener {
    void onStarted(RewardedAd ad);

    void onClicked(RewardedAd ad);

    void onRewarded(RewardedAd ad);

    void onCompleted(RewardedAd ad, ShowFinishState state);

    void onFailed(RewardedAd ad, UnityAdsError error);
}
