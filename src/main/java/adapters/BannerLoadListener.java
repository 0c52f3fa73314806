/*
 * Receives the Pangle app-open load result for an AdLoadTask of kind 0 and completes its
 * AppOpenAdWrapper. Success stores the callback returned by onSuccess and then the loaded ad. An
 * error is passed to the wrapper's load callback as an AdError.
 */
package adapters;

import androidx.room.e0_2;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;

public final class BannerLoadListener implements PAGAppOpenAdLoadListener {
    public final AdLoadTask owner;

    public BannerLoadListener(final AdLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(Object o) {
        final PAGAppOpenAd pagAppOpenAd = (PAGAppOpenAd) o;
        final AdLoadTask owner = this.owner;
        // The cast relies on this listener being built in the kind 0 branch of AdLoadTask.loadAd.
        final AppOpenAdWrapper target = (AppOpenAdWrapper) owner.target;
        target.adCallback = (MediationAppOpenAdCallback) target.loadCallback.onSuccess((Object) target);
        ((AppOpenAdWrapper) owner.target).ad = pagAppOpenAd;
    }

    @Override
    public final void onError(final int n, final String s) {
        final AdError pangleSdkError = e0_2.o(n, s);
        final String tag = PangleMediationAdapter.TAG;
        ((AppOpenAdWrapper) owner.target).loadCallback.onFailure(pangleSdkError);
    }
}
