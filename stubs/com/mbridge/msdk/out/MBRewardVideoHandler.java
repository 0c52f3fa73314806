// Stand-in for the Mintegral SDK, which isn't served: a rewarded video loaded without a bid. It has no ads, so each load ends in a load failure (no fill).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onVideoLoadFail(new MBridgeIds(), "no fill");
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void clearVideoCache() {
    }
}
