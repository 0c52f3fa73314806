/*
 * Forwards HyBid interstitial events to an AdCallback reached through a weak reference, dropping
 * any event whose callback has been collected. Load failures become no-fill errors through
 * createNoFillError, while show failures go through createError, and each reaches its own callback
 * method.
 */
package app.ads.adapter2;

import ads.state.AdCallback;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

public final class InterstitialListener implements HyBidInterstitialAd.Listener {

    /**
     * Weak, so this listener does not keep the callback alive; the referent is read anew on every
     * event.
     */
    public final WeakReference<AdCallback> listenerRef;

    public InterstitialListener(WeakReference<AdCallback> weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    public final void onInterstitialClick() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onClicked();
        }
    }

    @Override
    public final void onInterstitialDismissed() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // Dismissal is reported as onAdClosed.
            adCallback.onAdClosed();
        }
    }

    @Override
    public final void onInterstitialImpression() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // The impression is reported twice over: onImpression first, then onShown.
            adCallback.onImpression();
            adCallback.onShown();
        }
    }

    @Override
    public final void onInterstitialLoadFailed(Throwable throwable) {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onLoadFailed(VerveAdapterUtils.createNoFillError(throwable));
        }
    }

    @Override
    public final void onInterstitialLoaded() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // onLoaded receives null, so no payload reaches the callback on load.
            adCallback.onLoaded(null);
        }
    }

    @Override
    public final void onInterstitialShowFailed(Throwable throwable) {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onShowFailed(VerveAdapterUtils.createError(throwable));
        }
    }
}
