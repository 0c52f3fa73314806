// Stand-in for Verve's HyBid ad SDK (not served): the banner view.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class HyBidBannerAdView extends HyBidAdView {
    public HyBidBannerAdView(Context context) {
        super(context);
    }
}
