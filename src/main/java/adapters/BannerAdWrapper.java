/*
 * Acts both as the mediation banner ad handed to the load callback and as the Pangle interaction
 * listener for its banner. BannerAdTask fills bannerView and BannerAdLoadListener sets adCallback
 * from onSuccess, so getView returns null before loading starts. Events that arrive before
 * adCallback is set are dropped by the null checks.
 */
package adapters;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

import sdk.AdapterHolder;
import sdk.SdkConfig;
import sdk.SdkHolder;

public final class BannerAdWrapper implements MediationBannerAd, PAGBannerAdInteractionListener {
    public final MediationAdLoadCallback loadCallback;
    public final SdkHolder adSource;
    public final SdkConfig adFactory;
    /**
     * Null until onSuccess returns; each event handler checks it before reporting.
     */
    public MediationBannerAdCallback adCallback;
    public FrameLayout bannerView;

    public BannerAdWrapper(final MediationAdLoadCallback loadCallback, final AdapterHolder adapterHolder, final SdkHolder sdkHolder, final SdkConfig sdkConfig) {
        this.loadCallback = loadCallback;
        this.adSource = sdkHolder;
        this.adFactory = sdkConfig;
    }

    @Override
    public final View getView() {
        return this.bannerView;
    }

    @Override
    public final void onAdClicked() {
        final MediationBannerAdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.reportAdClicked();
        }
    }

    /**
     * Dismissal is not forwarded to adCallback.
     */
    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void onAdShowed() {
        final MediationBannerAdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }
}
