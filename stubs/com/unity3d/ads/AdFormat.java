// Stand-in for the Unity Ads SDK (not served): the ad formats a bid token is asked for.
package com.unity3d.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED
}
