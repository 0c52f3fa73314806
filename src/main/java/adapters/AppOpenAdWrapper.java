/*
 * Holds one app-open load for the mediation layer: the load callback, the SDK references read by
 * AdLoadTask, and the PAGAppOpenAd and callback that BannerLoadListener stores once loading
 * succeeds.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;

import sdk.AdapterHolder;
import sdk.SdkConfig;
import sdk.SdkHolder;

public final class AppOpenAdWrapper implements MediationAppOpenAd {
    public final MediationAdLoadCallback loadCallback;
    public final SdkHolder adSource;
    public final SdkConfig adFactory;
    public PAGAppOpenAd ad;
    public MediationAppOpenAdCallback adCallback;

    public AppOpenAdWrapper(final MediationAdLoadCallback loadCallback, final AdapterHolder adapterHolder, final SdkHolder sdkHolder, final SdkConfig sdkConfig) {
        this.loadCallback = loadCallback;
        this.adSource = sdkHolder;
        this.adFactory = sdkConfig;
    }

    @Override
    public final void showAd(final Context context) {
        // A new AdCallbackAdapter is attached before every show so SDK events reach this wrapper.
        // A Context that is not an Activity is not cast; null is passed to show instead.
        this.ad.setAdInteractionListener(new AdCallbackAdapter(this));
        if (context instanceof Activity) {
            this.ad.show((Activity) context);
            return;
        }
        this.ad.show((Activity) null);
    }
}
