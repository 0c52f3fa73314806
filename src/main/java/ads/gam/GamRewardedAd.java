/*
 * Loads and shows a rewarded ad from the ad SDK as a network ad. load() passes a rewarded load
 * callback bound to this object to the SDK's static loader. When rewardedAd is non-null, show()
 * sets a full-screen callback and a reward listener; otherwise it reports a show failure.
 * destroy() detaches the callbacks and drops the reference.
 */
package ads.gam;

import adprocess.ProcessHandle;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import rewards.RewardListener;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import networkad.AdParams;
import networkad.LoadListener;
import networkad.RewardedNetworkAd;
import networkad.ShowListener;

public final class GamRewardedAd extends RewardedNetworkAd {
    public RewardedAd rewardedAd;

    public GamRewardedAd(
            requests.RequestContext request,
            AdParams extrasBundle,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            io.bidmachine.g_2 callback) {
        super(request, extrasBundle, adsFormat, adUnit, callback);
    }

    @Override
    public final void load(Context context, LoadListener loadListener) {
        RewardedAd.load(
                context,
                adUnit.getAdUnitId(),
                GamUtils.buildAdRequest(adUnit),
                new loadcallbacks.RewardedLoadCallback(this, loadListener, 4));
    }

    @Override
    public final void show(Activity activity, ShowListener showListener) {
        if (rewardedAd != null) {
            FullScreenContentCallback callback =
                    new fullscreen.FullScreenCallback(showListener, 1);
            rewardedAd.setFullScreenContentCallback(callback);
            // The reward listener is passed with show(), so each show call gets a new one.
            rewardedAd.show(activity, new RewardListener(28));
        } else {
            // The failure path casts showListener to ProcessShowListener and its handle to
            // ProcessHandle; other types throw ClassCastException.
            sdkerrors.SdkError error = sdkerrors.SdkError.withMessage("Internal GAM rewarded object is null or not loaded");
            ((AdProcessCallback) ((ProcessHandle) ((networkad.ProcessShowListener) showListener).handle).callback)
                    .processShowFail(error);
        }
    }

    @Override
    public final void destroy() {
        // Once the field is null, further calls do nothing.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd.setOnPaidEventListener(null);
            rewardedAd = null;
        }
    }
}
