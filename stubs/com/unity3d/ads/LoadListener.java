// Stand-in for the Unity Ads SDK (not served): told the loaded ad, or the error when none loaded.
package com.unity3d.ads;

public interface LoadListener {
    void onAdLoaded(Object loadedAd, UnityAdsError error);
}
