/*
 * Loads a single banner of a fixed size through an AdManagerAdView and exposes that view to
 * callers. load() wires the view's ad listener and paid listener back to this object, and
 * destroy() unhooks and releases the view.
 */
package ads.gam;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import networkad.BannerAdParams;
import networkad.BannerNetworkAd;
import networkad.LoadListener;

public final class GamBannerAd extends BannerNetworkAd {
    public final AdSize adSize;

    public AdManagerAdView adView;

    public GamBannerAd(
            requests.RequestContext request,
            BannerAdParams extrasBundle,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            io.bidmachine.g_2 callback,
            AdSize adSize) {
        super(request, extrasBundle, adsFormat, adUnit, callback);
        this.adSize = adSize;
    }

    @Override
    public final void load(Context context, LoadListener loadListener) {
        // Each load call builds a new view that fills its parent and replaces the field.
        adView = new AdManagerAdView(context);
        adView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setAdUnitId(adUnit.getAdUnitId());
        adView.setAdListener(
                new com.google.ads.mediation.BannerAdViewListener(6, this, loadListener));
        adView.setOnPaidEventListener(new BannerPaidEventListener(this));
        // The listeners and the size are all set before loadAd, so the request uses this size and
        // its callbacks reach those listeners.
        adView.setAdSize(adSize);
        adView.loadAd(GamUtils.buildAdRequest(adUnit));
    }

    @Override
    public final AdManagerAdView getAdView() {
        return adView;
    }

    @Override
    public final void destroy() {
        // The null check and the reset to null make a second destroy call do nothing.
        if (adView != null) {
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
    }
}
