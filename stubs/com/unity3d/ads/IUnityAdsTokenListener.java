// Stand-in for the Unity Ads SDK (not served): told the bid token once the SDK has one.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
