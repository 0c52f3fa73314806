// Stand-in for the Mintegral SDK, which isn't served: an interstitial loaded from a bid. It has no ads, so each load ends in a load failure (no fill).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;

public class MBBidNewInterstitialHandler {
    private NewInterstitialListener listener;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        if (listener != null) {
            listener.onResourceLoadFail(new MBridgeIds(), "no fill");
        }
    }

    public boolean isBidReady() {
        return false;
    }

    public void showFromBid() {
    }
}
