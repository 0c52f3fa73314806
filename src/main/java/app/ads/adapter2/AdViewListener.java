/*
 * Bridges HyBid ad-view listener events to an AdCallback held through a weak reference; each event
 * reads the reference afresh and is dropped when it has been cleared. The loaded flag, raised by
 * onAdLoaded, later decides which callback method and error helper onAdLoadFailed uses.
 */
package app.ads.adapter2;

import ads.state.AdCallback;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.views.HyBidAdView;

public final class AdViewListener implements HyBidAdView.Listener {

    /**
     * Set only by onAdLoaded in this class and not reset here; while true, a failure goes through
     * createError instead of createNoFillError.
     */
    public boolean loaded;
    public final WeakReference<AdCallback> listenerRef;

    public AdViewListener(WeakReference<AdCallback> weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    public final void onAdClick() {
        final AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onClicked();
        }
    }

    @Override
    public final void onAdImpression() {
        AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            // One impression event produces two callbacks, onImpression first and then onShown.
            adCallback.onImpression();
            adCallback.onShown();
        }
    }

    @Override
    public final void onAdLoadFailed(Throwable throwable) {
        // A failure after the ad has loaded is reported as a show failure.
        if (this.loaded) {
            final AdCallback adCallback = this.listenerRef.get();
            if (adCallback != null) {
                adCallback.onShowFailed(VerveAdapterUtils.createError(throwable));
            }
        } else {
            final AdCallback adCallback = this.listenerRef.get();
            if (adCallback != null) {
                adCallback.onLoadFailed(VerveAdapterUtils.createNoFillError(throwable));
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        // The flag is raised before the callback is looked up, so it changes even when the
        // callback has already been collected.
        this.loaded = true;
        final AdCallback adCallback = this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onLoaded(null);
        }
    }
}
