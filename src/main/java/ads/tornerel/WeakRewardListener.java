/*
 * Adapts TorneRel rewarded-ad events to an AdCallback held only through a WeakReference, so this
 * listener never keeps the callback alive. Every forwarding method reads the reference once, and
 * if the callback has been collected the event is dropped silently. Load and show errors are
 * converted through TaurusErrorMapper, and rewards arrive without their RewardItem.
 */
package ads.tornerel;

import tornerel.TaurusErrorMapper;
import ads.state.AdCallback;

import com.tornerel.tax.api.OnTorneRelRewardListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelRewardedAds;

import java.lang.ref.WeakReference;

public final class WeakRewardListener implements OnTorneRelRewardListener {
    public final WeakReference listenerRef;

    public WeakRewardListener(WeakReference weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    public final void onAdClicked() {
        // Reading get() into a local once means the callback cannot be collected between the null
        // check and the call.
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToLoad(TorneRelAdError torneRelAdError) {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            // A null SDK error is forwarded as null instead of being mapped, so onAdLoadFailed
            // must accept null.
            adCallback.onLoadFailed(torneRelAdError == null ? null : TaurusErrorMapper.toLoadError(torneRelAdError));
        }
    }

    @Override
    public final void onAdLoaded() {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onLoaded(null);
        }
    }

    @Override
    public final void onAdShowFailed(TorneRelAdError torneRelAdError) {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onShowFailed(torneRelAdError == null ? null : TaurusErrorMapper.toShowError(torneRelAdError));
        }
    }

    @Override
    public final void onAdShown() {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onShown();
        }
    }

    /**
     * Reward failure is not forwarded; the callback hears nothing for it.
     */
    @Override
    public final void onRewardFailed() {
    }

    @Override
    public final void onRewarded(
            TorneRelRewardedAds.RewardItem rewardItem) {
        AdCallback adCallback = (AdCallback) this.listenerRef.get();
        if (adCallback != null) {
            adCallback.onRewarded();
        }
    }

    /**
     * Video start and completion are ignored as well; only onRewarded signals a reward.
     */
    @Override
    public final void onVideoCompleted() {
    }

    @Override
    public final void onVideoStart() {
    }
}
