/*
 * Receives the Unity Ads rewarded load result for a UnityRewardedAd held weakly and ignores it
 * once that object is collected. Success stores the ad, clears expired, attaches a
 * RewardedExpiryListener and reports loaded; failure stores null and reports the mapped error code
 * and message.
 */
package app.ads.unity;

import com.unity3d.ads.LoadListener;
import com.unity3d.ads.RewardedAd;
import com.unity3d.ads.UnityAdsError;

import java.lang.ref.WeakReference;

public final class RewardedLoadListener implements LoadListener {
    public final WeakReference<UnityRewardedAd> ownerRef;

    public RewardedLoadListener(WeakReference<UnityRewardedAd> ownerRef) {
        this.ownerRef = ownerRef;
    }

    @Override
    public void onAdLoaded(Object loadedAd,UnityAdsError error) {
        RewardedAd rewardedAd = (RewardedAd) loadedAd;

        UnityRewardedAd owner = ownerRef.get();
        if (owner == null) return;
        owner.rewardedAd = rewardedAd;
        if (rewardedAd != null) {
            // expired is reset only on success; a failed load leaves its earlier value.
            owner.expired = false;
            rewardedAd.setOnAdExpired(new RewardedExpiryListener(ownerRef));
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
