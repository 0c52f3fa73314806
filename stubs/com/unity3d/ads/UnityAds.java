// Stand-in for the Unity Ads SDK (not served): keeps the privacy choices the app hands it.
package com.unity3d.ads;

public final class UnityAds {
    private static volatile boolean userOptOut;
    private static volatile boolean userConsent;
    private static volatile boolean nonBehavioral;

    /** The error code of every load, show and start: no ad service is reachable. */
    static final int NOT_AVAILABLE = 0;

    private UnityAds() {
    }

    /** Always false: there is no SDK to start. */
    public static boolean isInitialized() {
        return false;
    }

    public static void initialize(InitializationConfiguration config, InitializationListener listener) {
        listener.onInitializationComplete(new UnityAdsError(NOT_AVAILABLE, "Unity Ads is not available"));
    }

    /** No SDK makes a token: the listener is told null. */
    public static void getToken(TokenConfiguration config, IUnityAdsTokenListener listener) {
        listener.onUnityAdsTokenReady(null);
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
