// Stand-in for the Unity Ads SDK (not served): the SDK init result listener.
package com.unity3d.ads;

public interface InitializationListener {
    /** error is null when the SDK initialized. */
    void onInitializationComplete(UnityAdsError error);
}
