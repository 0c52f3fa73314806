/*
 * Translates HyBid rewarded-ad events into AdCallback calls, looking up the weakly held callback
 * on every event and doing nothing once it has been collected. Load and show failures are turned
 * into errors by two different VerveAdapterUtils helpers.
 */
package app.ads.adapter2;

import ads.state.AdCallback;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

public final class RewardedListener implements HyBidRewardedAd.Listener {

    public final WeakReference<AdCallback> listenerRef;

    public RewardedListener(WeakReference<AdCallback> weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    public final void onReward() {
        // Forwarded as it arrives; this class does not check whether the ad was opened first.
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onRewarded();
        }
    }

    @Override
    public final void onRewardedClick() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onClicked();
        }
    }

    @Override
    public final void onRewardedClosed() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }

    @Override
    public final void onRewardedLoadFailed(Throwable throwable) {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // Load failures are wrapped as no-fill errors, unlike show failures below, which use
            // createError.
            adCallback.onLoadFailed(VerveAdapterUtils.createNoFillError(throwable));
        }
    }

    @Override
    public final void onRewardedLoaded() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onLoaded(null);
        }
    }

    @Override
    public final void onRewardedOpened() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // Opening the ad drives both onImpression and onShown, in that order.
            adCallback.onImpression();
            adCallback.onShown();
        }
    }

    @Override
    public final void onRewardedShowFailed(Throwable throwable) {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onShowFailed(VerveAdapterUtils.createError(throwable));
        }
    }
}
