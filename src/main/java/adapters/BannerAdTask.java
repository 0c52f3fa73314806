/*
 * Starts one Pangle banner load for a BannerAdWrapper. loadAd first maps the requested AdSize to a
 * PAGBannerSize: an exact width and height match with one of three fixed sizes wins. Otherwise the
 * anchored adaptive size for the width is tried, and the inline adaptive size of the exact width
 * and height is used if that differs. With a size it creates the wrapper's FrameLayout, builds the
 * request and hands the SDK a BannerAdLoadListener; a null AdSize fails at once through the load
 * callback.
 */
package adapters;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.room.e0_2;

import app.common.AppUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import sdk.LoadStep;

public final class BannerAdTask implements LoadStep {
    public final BannerAdWrapper holder;
    public final MediationBannerAdConfiguration configuration;
    public final String adString;
    public final String placementId;
    public final Context context;

    public BannerAdTask(final BannerAdWrapper holder, final MediationBannerAdConfiguration configuration, final Context context, final String adString, final String placementId) {
        this.holder = holder;
        this.configuration = configuration;
        this.context = context;
        this.adString = adString;
        this.placementId = placementId;
    }

    @Override
    public final void loadAd() {
        final MediationBannerAdConfiguration configuration = this.configuration;
        final AdSize adSize = configuration.getAdSize();
        final Context context = this.context;
        PAGBannerSize pagBannerSize;
        if (adSize != null) {
            if (adSize.getWidth() == PAGBannerSize.BANNER_W_320_H_50.getWidth() && adSize.getHeight() == PAGBannerSize.BANNER_W_320_H_50.getHeight()) {
                pagBannerSize = PAGBannerSize.BANNER_W_320_H_50;
            } else if (adSize.getWidth() == PAGBannerSize.BANNER_W_300_H_250.getWidth() && adSize.getHeight() == PAGBannerSize.BANNER_W_300_H_250.getHeight()) {
                pagBannerSize = PAGBannerSize.BANNER_W_300_H_250;
            } else if (adSize.getWidth() == PAGBannerSize.BANNER_W_728_H_90.getWidth() && adSize.getHeight() == PAGBannerSize.BANNER_W_728_H_90.getHeight()) {
                pagBannerSize = PAGBannerSize.BANNER_W_728_H_90;
            } else {
                // Example: a request of width 360 and height 60 that matched no fixed size gets
                // the anchored size for width 360; if that size's height is not 60, the inline
                // adaptive size 360 by 60 replaces it.
                pagBannerSize = PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adSize.getWidth());
                if (adSize.getWidth() != pagBannerSize.getWidth() || adSize.getHeight() != pagBannerSize.getHeight()) {
                    pagBannerSize = PAGBannerSize.getInlineAdaptiveBannerAdSize(adSize.getWidth(), adSize.getHeight());
                }
            }
        } else {
            // A null AdSize leaves pagBannerSize null, which sends the request to the invalid-size
            // error below with code 102.
            pagBannerSize = null;
        }
        final BannerAdWrapper holder = this.holder;
        if (pagBannerSize == null) {
            final AdError pangleError = e0_2.k(102, "Failed to request banner ad from Pangle. Invalid banner size.");
            final String tag = PangleMediationAdapter.TAG;
            holder.loadCallback.onFailure(pangleError);
            return;
        }
        // The container is created before loading so BannerAdLoadListener can add the banner view
        // into it when the SDK succeeds.
        holder.bannerView = new FrameLayout(context);
        // getClass() throws NullPointerException for a null adFactory, and the adSource check
        // before loadAd does the same.
        holder.adFactory.getClass();
        final PAGBannerRequest pagBannerRequest = new PAGBannerRequest(pagBannerSize);
        final String adString = this.adString;
        pagBannerRequest.setAdString(adString);
        AppUtils.addWatermarkExtra(pagBannerRequest, adString, configuration);
        final BannerAdLoadListener bannerAdLoadListener = new BannerAdLoadListener(this);
        holder.adSource.getClass();
        PAGBannerAd.loadAd(placementId, pagBannerRequest, bannerAdLoadListener);
    }

    /**
     * Forwards the error unchanged to the wrapper's load callback without building a request.
     */
    @Override
    public final void onFailure(final AdError adError) {
        final String tag = PangleMediationAdapter.TAG;
        holder.loadCallback.onFailure(adError);
    }
}
