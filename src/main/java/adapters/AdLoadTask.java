/*
 * Runs one Pangle load request for a full-screen or native format chosen by kind, on behalf of the
 * wrapper stored in target. loadAd builds the matching PAG request and copies adString into it. It
 * then lets AppUtils.addWatermarkExtra add data from the mediation configuration and starts the
 * SDK load with a listener built around this task, which later reads target back through the task.
 * onFailure starts no request and sends an AdError straight to the same wrapper's loadCallback.
 * Both methods cast target by kind, so kind and target's class must agree.
 */
package adapters;

import app.common.AppUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import sdk.LoadStep;

public final class AdLoadTask implements LoadStep {
    /**
     * Cast to the format's own configuration subtype before addWatermarkExtra, so its runtime type
     * must match kind as well.
     */
    public final MediationAdConfiguration configuration;
    public final String adString;
    public final String placementId;
    /**
     * Typed as Object so one task class serves all four wrapper classes; each of them has the
     * loadCallback, adFactory and adSource fields read below.
     */
    public final Object target;
    /**
     * Selects the branch in both switches: 0 is app open with AppOpenAdWrapper, 1 interstitial
     * with AdView2, 2 native with NativeAdWrapper, and any other value rewarded with ConfigState;
     * a mismatched target throws ClassCastException at the first cast.
     */
    public final int kind;

    public AdLoadTask(final Object target, final String adString, final MediationAdConfiguration configuration, final String placementId, final int kind) {
        this.kind = kind;
        this.target = target;
        this.adString = adString;
        this.configuration = configuration;
        this.placementId = placementId;
    }

    @Override
    public final void loadAd() {
        switch (this.kind) {
            case 0:
                final AppOpenAdWrapper appOpenAdWrapper = (AppOpenAdWrapper) target;
                // getClass() on adFactory throws NullPointerException when it is null, so no
                // request is built for a wrapper without an SdkConfig; the same check is made on
                // adSource just before the load call.
                appOpenAdWrapper.adFactory.getClass();
                final PAGAppOpenRequest pagAppOpenRequest = new PAGAppOpenRequest();
                final String adString = this.adString;
                pagAppOpenRequest.setAdString(adString);
                final MediationAdConfiguration configuration = this.configuration;
                AppUtils.addWatermarkExtra(pagAppOpenRequest, adString, (MediationAppOpenAdConfiguration) configuration);
                // The listener keeps this task rather than the wrapper and reaches the
                // AppOpenAdWrapper through target when the SDK answers.
                final BannerLoadListener bannerLoadListener = new BannerLoadListener(this);
                appOpenAdWrapper.adSource.getClass();
                PAGAppOpenAd.loadAd(placementId, pagAppOpenRequest, bannerLoadListener);
                break;
            case 1:
                final AdView2 adView2 = (AdView2) target;
                adView2.adFactory.getClass();
                final PAGInterstitialRequest pagInterstitialRequest = new PAGInterstitialRequest();
                final String adString2 = this.adString;
                pagInterstitialRequest.setAdString(adString2);
                final MediationAdConfiguration configuration2 = this.configuration;
                AppUtils.addWatermarkExtra(pagInterstitialRequest, adString2, (MediationInterstitialAdConfiguration) configuration2);
                // AwaitBidContinuation is the listener passed to PAGInterstitialAd.loadAd and,
                // like the other branches' listeners, is given this task.
                final AwaitBidContinuation awaitBidContinuation = new AwaitBidContinuation(this);
                adView2.adSource.getClass();
                PAGInterstitialAd.loadAd(placementId, pagInterstitialRequest, awaitBidContinuation);
                break;
            case 2:
                final NativeAdWrapper nativeAdWrapper = (NativeAdWrapper) target;
                nativeAdWrapper.adFactory.getClass();
                final PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
                final String adString3 = this.adString;
                pagNativeRequest.setAdString(adString3);
                final MediationAdConfiguration configuration3 = this.configuration;
                AppUtils.addWatermarkExtra(pagNativeRequest, adString3, (MediationNativeAdConfiguration) configuration3);
                final IxbeNiaGridAd ixbeNiaGridAd = new IxbeNiaGridAd(this);
                nativeAdWrapper.adSource.getClass();
                PAGNativeAd.loadAd(placementId, pagNativeRequest, ixbeNiaGridAd);
                break;
            // Every kind other than 0, 1 and 2 lands here, so a value such as 7 is also handled as
            // a rewarded load.
            default:
                final ConfigState configState = (ConfigState) target;
                configState.adFactory.getClass();
                final PAGRewardedRequest pagRewardedRequest = new PAGRewardedRequest();
                final String adString4 = this.adString;
                pagRewardedRequest.setAdString(adString4);
                final MediationAdConfiguration configuration4 = this.configuration;
                AppUtils.addWatermarkExtra(pagRewardedRequest, adString4, (MediationRewardedAdConfiguration) configuration4);
                final AdsManager adsManager = new AdsManager(this);
                configState.adSource.getClass();
                PAGRewardedAd.loadAd(placementId, pagRewardedRequest, adsManager);
                break;
        }
    }

    /**
     * Forwards the AdError unchanged to the wrapper's loadCallback for the same kind, with no
     * retry.
     */
    @Override
    public final void onFailure(final AdError adError) {
        switch (this.kind) {
            case 0:
                final String tag = PangleMediationAdapter.TAG;
                ((AppOpenAdWrapper) target).loadCallback.onFailure(adError);
                break;
            case 1:
                final String tag2 = PangleMediationAdapter.TAG;
                ((AdView2) target).loadCallback.onFailure(adError);
                break;
            case 2:
                final String tag3 = PangleMediationAdapter.TAG;
                ((NativeAdWrapper) target).loadCallback.onFailure(adError);
                break;
            default:
                final String tag4 = PangleMediationAdapter.TAG;
                ((ConfigState) target).loadCallback.onFailure(adError);
                break;
        }
    }
}
