// Stand-in for the Unity Ads SDK (not served): starts at once and keeps the privacy choices the app hands it.
package com.unity3d.ads;

public final class UnityAds {
    private static volatile boolean userOptOut;
    private static volatile boolean userConsent;
    private static volatile boolean nonBehavioral;
    private static volatile boolean initialized;

    private UnityAds() {
    }

    /** True once initialize has run. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Starts at once: the listener is told that the SDK initialized (no error). */
    public static void initialize(InitializationConfiguration config, InitializationListener listener) {
        initialized = true;
        listener.onInitializationComplete(null);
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
