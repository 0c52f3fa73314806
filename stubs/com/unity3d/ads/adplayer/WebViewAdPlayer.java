// Stand-in for the Unity Ads SDK's web view ad player (an SDK internal): only the members that the project calls.
package com.unity3d.ads.adplayer;

public final class WebViewAdPlayer {
    /** The log text for a message from the player's web view. */
    public static String i(String message) {
        return "WebViewAdPlayer: " + message;
    }
}
