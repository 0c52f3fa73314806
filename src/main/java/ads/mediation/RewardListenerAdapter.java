/*
 * Turns rewarded-ad SDK callbacks into calls on an AdEventHandler. Each callback reads the handler
 * from a weak reference and drops the event once the handler has been collected. SDK errors go
 * through TaurusErrorMapper, and a null error is passed on as null. A shown ad is reported as both
 * shown and impression, in that order, and a reward is reported as completion. Reward failure,
 * video start and video completion are ignored.
 */
package ads.mediation;

import com.tornerel.tax.api.OnTorneRelRewardListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelRewardedAds;

import java.lang.ref.WeakReference;

import ads.api.AdEventHandler;

import errors.TaurusErrorMapper;

public final class RewardListenerAdapter implements OnTorneRelRewardListener {
    /**
     * This is a weak reference, so the SDK holding this listener does not keep the handler alive.
     */
    public final WeakReference adRef;

    public RewardListenerAdapter(WeakReference weakReference) {
        this.adRef = weakReference;
    }

    @Override
    public final void onAdClicked() {
        // Reading get() once into a local keeps the null check and the call on the same object,
        // even if it is collected in between.
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            adEventHandler.onClick();
        }
    }

    @Override
    public final void onAdClosed() {
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            adEventHandler.onClose();
        }
    }

    @Override
    public final void onAdFailedToLoad(TorneRelAdError torneRelAdError) {
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            // A null SDK error skips the mapper and reaches onLoadFailed as null.
            adEventHandler.onLoadFailed(torneRelAdError != null ? TaurusErrorMapper.toLoadError(torneRelAdError) : null);
        }
    }

    @Override
    public final void onAdLoaded() {
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            adEventHandler.onLoaded();
        }
    }

    @Override
    public final void onAdShowFailed(TorneRelAdError torneRelAdError) {
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            adEventHandler.onShowFailed(torneRelAdError != null ? TaurusErrorMapper.toShowError(torneRelAdError) : null);
        }
    }

    @Override
    public final void onAdShown() {
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            // onShown runs before onImpression, so handlers see the show before the impression is
            // counted.
            adEventHandler.onShown();
            adEventHandler.onImpression();
        }
    }

    @Override
    public final void onRewardFailed() {
    }

    @Override
    public final void onRewarded(TorneRelRewardedAds.RewardItem rewardItem) {
        // The reward item is not read, so amount and type never reach the handler.
        AdEventHandler adEventHandler = (AdEventHandler) this.adRef.get();
        if (adEventHandler != null) {
            adEventHandler.onCompleted();
        }
    }

    @Override
    public final void onVideoCompleted() {
    }

    @Override
    public final void onVideoStart() {
    }
}
