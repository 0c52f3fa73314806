// Stand-in for the Mintegral SDK, which isn't served: a banner view. It has no ads to show, so
// each load ends in a load failure (no fill) for its listener.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;

public class MBBannerView extends RelativeLayout {
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onLoadFailed(new MBridgeIds(), "no fill");
        }
    }

    public void release() {
        listener = null;
    }
}
