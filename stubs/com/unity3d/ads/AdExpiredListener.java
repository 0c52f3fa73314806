// Stand-in for the Unity Ads SDK (not served): told when a loaded ad expires.
package com.unity3d.ads;

public interface AdExpiredListener<T> {
    void onAdExpired(T ad);
}
