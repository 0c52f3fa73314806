// Stand-in for the TorneRel ad SDK (not served): what a rewarded ad tells its listener.
package com.tornerel.tax.api;

public interface OnTorneRelRewardListener {
    void onAdLoaded();

    void onAdFailedToLoad(TorneRelAdError error);

    void onAdShown();

    void onAdShowFailed(TorneRelAdError error);

    void onAdClicked();

    void onAdClosed();

    void onVideoStart();

    void onVideoCompleted();

    void onRewarded(TorneRelRewardedAds.RewardItem rewardItem);

    void onRewardFailed();
}
