/*
 * Receives the Pangle banner load result for a BannerAdTask and completes the wrapper it holds. On
 * success the banner's view goes into the wrapper's FrameLayout and the mediation layer is told;
 * on error the failure is reported through the load callback.
 */
package adapters;

import androidx.room.e0_2;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

public final class BannerAdLoadListener implements PAGBannerAdLoadListener {
    public final BannerAdTask owner;

    public BannerAdLoadListener(final BannerAdTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(final Object o) {
        final PAGBannerAd pagBannerAd = (PAGBannerAd) o;
        final BannerAdTask owner = this.owner;
        // The wrapper itself is the interaction listener, so clicks and impressions reach its
        // adCallback.
        pagBannerAd.setAdInteractionListener(owner.holder);
        final BannerAdWrapper holder = owner.holder;
        // bannerView was created in BannerAdTask.loadAd before the request started, so the
        // container exists when this runs.
        holder.bannerView.addView(pagBannerAd.getBannerView());
        holder.adCallback = (MediationBannerAdCallback) holder.loadCallback.onSuccess((Object) holder);
    }

    @Override
    public final void onError(final int n, final String s) {
        final AdError pangleSdkError = e0_2.o(n, s);
        final String tag = PangleMediationAdapter.TAG;
        this.owner.holder.loadCallback.onFailure(pangleSdkError);
    }
}
