// Stand-in for Verve's HyBid ad SDK (not served): an interstitial. It has no ads, so each prepareAd ends in a load failure (no fill).
package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;

public class HyBidInterstitialAd {
    private Listener listener;

    public HyBidInterstitialAd(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void prepareAd(String adContent) {
        if (listener != null) {
            listener.onInterstitialLoadFailed(new Exception("no fill"));
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();

        void onInterstitialShowFailed(Throwable error);
    }
}
