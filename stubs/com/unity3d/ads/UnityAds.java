// Stand-in for the Unity Ads SDK (not served): keeps the privacy choices the app hands it.
package com.unity3d.ads;

public final class UnityAds {
    private static volatile boolean userOptOut;
    private static volatile boolean userConsent;
    private static volatile boolean nonBehavioral;

    private UnityAds() {
    }

    public static void setUserOptOut(boolean optOut) {
        userOptOut = optOut;
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setNonBehavioral(boolean value) {
        nonBehavioral = value;
    }
}
