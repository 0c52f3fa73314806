// Stand-in for Verve's HyBid ad SDK (not served): an ad view. It has no ads, so each renderAd ends in a load failure (no fill).
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

public class HyBidAdView extends FrameLayout {
    private Listener listener;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void renderAd(String adContent, Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onAdLoadFailed(new Exception("no fill"));
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
