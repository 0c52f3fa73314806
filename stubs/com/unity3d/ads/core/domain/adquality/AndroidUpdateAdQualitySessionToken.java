// Stand-in for a Unity Ads SDK internal use case: only the members that the project calls.
package com.unity3d.ads.core.domain.adquality;

public final class AndroidUpdateAdQualitySessionToken {
    /** The log text for an ad quality session token update. */
    public static String a(String token) {
        return "Updating ad quality session token: " + token;
    }
}
