/*
 * Receives the Unity Ads interstitial load result for an InterstitialAdapter held weakly, doing
 * nothing once it is collected. A loaded ad is stored, expired is cleared, an
 * InterstitialExpiryListener on the same reference is attached and the callback hears onLoaded;
 * otherwise the error is mapped and reported.
 */
package app.ads.unity;

import com.unity3d.ads.InterstitialAd;
import com.unity3d.ads.LoadListener;
import com.unity3d.ads.UnityAdsError;

import java.lang.ref.WeakReference;

public final class InterstitialLoadListener implements LoadListener {
    public final WeakReference<InterstitialAdapter> ownerRef;

    public InterstitialLoadListener(WeakReference<InterstitialAdapter> ownerRef) {
        this.ownerRef = ownerRef;
    }

    @Override
    public void onAdLoaded(Object loadedAd,UnityAdsError error) {
        InterstitialAd interstitialAd = (InterstitialAd) loadedAd;

        InterstitialAdapter owner = ownerRef.get();
        if (owner == null) return;
        // The ad field is overwritten even on failure, so a failed load leaves it null and drops
        // any earlier ad.
        owner.interstitialAd = interstitialAd;
        if (interstitialAd != null) {
            owner.expired = false;
            interstitialAd.setOnAdExpired(new InterstitialExpiryListener(ownerRef));
            if (owner.callback != null) owner.callback.onLoaded(null);
        } else {
            if (owner.callback != null) {
                Integer code = error != null ? error.getCode() : null;
                String msg = error != null ? error.getMessage() : null;
                owner.callback.onLoadFailed(owner.getErrorMapper().map(code, msg));
            }
        }
    }
}
