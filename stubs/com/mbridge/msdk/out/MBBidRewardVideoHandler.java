// Stand-in for the Mintegral SDK, which isn't served: a rewarded video loaded from a bid. It has no ads, so each load ends in a load failure (no fill).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private RewardVideoListener listener;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        if (listener != null) {
            listener.onVideoLoadFail(new MBridgeIds(), "no fill");
        }
    }

    public boolean isBidReady() {
        return false;
    }

    public void showFromBid() {
    }
}
