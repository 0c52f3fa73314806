/*
 * Receives the Unity Ads banner load result for a BannerAdapter held only weakly, so once the
 * adapter is collected the callback does nothing. On success it stores the ad, clears expired,
 * attaches a BannerExpiryListener sharing the same reference and reports loaded; on failure it
 * stores null and reports a mapped load error.
 */
package app.ads.unity;

import com.unity3d.ads.BannerAd;
import com.unity3d.ads.LoadListener;
import com.unity3d.ads.UnityAdsError;

import java.lang.ref.WeakReference;

public final class BannerLoadListener implements LoadListener {
    public final WeakReference<BannerAdapter> ownerRef;

    public BannerLoadListener(WeakReference<BannerAdapter> ownerRef) {
        this.ownerRef = ownerRef;
    }

    @Override
    public void onAdLoaded(Object loadedAd,UnityAdsError error) {
        BannerAd bannerAd = (BannerAd) loadedAd;

        BannerAdapter owner = ownerRef.get();
        if (owner == null) return;
        owner.bannerAd = bannerAd;
        if (bannerAd != null) {
            owner.expired = false;
            bannerAd.setOnAdExpired(new BannerExpiryListener(ownerRef));
            if (owner.callback != null) owner.callback.onLoaded(null);
        } else {
            if (owner.callback != null) {
                // A null error still reaches the mapper, as a null code and message.
                Integer code = error != null ? error.getCode() : null;
                String msg = error != null ? error.getMessage() : null;
                owner.callback.onLoadFailed(owner.getErrorMapper().map(code, msg));
            }
        }
    }
}
