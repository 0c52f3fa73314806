// Stand-in for Verve's HyBid ad SDK (not served): a rewarded ad. It has no ads, so each prepareAd ends in a load failure (no fill).
package net.pubnative.lite.sdk.rewarded;

import android.app.Activity;

public class HyBidRewardedAd {
    private Listener listener;

    public HyBidRewardedAd(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void prepareAd(String adContent) {
        if (listener != null) {
            listener.onRewardedLoadFailed(new Exception("no fill"));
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
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();

        void onRewardedShowFailed(Throwable error);
    }
}
