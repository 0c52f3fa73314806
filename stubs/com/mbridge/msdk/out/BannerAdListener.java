// Stand-in for the Mintegral SDK, which isn't served: what a banner view tells its listener.
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(MBridgeIds ids, String message);

    void onLoadSuccessed(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}
