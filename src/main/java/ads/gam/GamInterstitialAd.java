/*
 * Loads and shows an interstitial from the ad SDK as a network ad. load() hands the request to the
 * SDK's static loader with a load callback bound to this object. show() needs interstitialAd to be
 * non-null; otherwise it reports a show failure. destroy() clears the callbacks and drops the
 * reference.
 */
package ads.gam;

import adprocess.ProcessHandle;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import networkad.AdParams;
import networkad.InterstitialNetworkAd;
import networkad.LoadListener;
import networkad.ShowListener;

public final class GamInterstitialAd extends InterstitialNetworkAd {
    public AdManagerInterstitialAd interstitialAd;

    public GamInterstitialAd(
            requests.RequestContext request,
            AdParams extrasBundle,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            io.bidmachine.g_2 callback) {
        super(request, extrasBundle, adsFormat, adUnit, callback);
    }

    @Override
    public final void load(Context context, LoadListener loadListener) {
        AdManagerInterstitialAd.load(
                context,
                adUnit.getAdUnitId(),
                GamUtils.buildAdRequest(adUnit),
                new loadcallbacks.InterstitialLoadCallback(this, loadListener, 4));
    }

    @Override
    public final void show(Activity activity, ShowListener showListener) {
        if (interstitialAd != null) {
            // The show listener is wrapped so full-screen events reach it; the callback is set
            // before show() so the earliest events are delivered.
            FullScreenContentCallback callback =
                    new fullscreen.FullScreenCallback(showListener, 1);
            interstitialAd.setFullScreenContentCallback(callback);
            interstitialAd.show(activity);
        } else {
            sdkerrors.SdkError error =
                    sdkerrors.SdkError.withMessage("Internal GAM interstitial object is null or not loaded");
            ((AdProcessCallback) ((ProcessHandle) ((networkad.ProcessShowListener) showListener).handle).callback)
                    .processShowFail(error);
        }
    }

    @Override
    public final void destroy() {
        // Once the field is null, further calls do nothing.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd.setOnPaidEventListener(null);
            interstitialAd = null;
        }
    }
}
