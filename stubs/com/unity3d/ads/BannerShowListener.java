// Stand-in for the Unity Ads SDK (not served): the events of a shown banner ad.
package com.unity3d.ads;

public interface BannerShowListener {
    void onClicked(BannerAd banner);

    void onFailedToShow(BannerAd banner, UnityAdsError error);

    void onImpression(BannerAd banner);
}
