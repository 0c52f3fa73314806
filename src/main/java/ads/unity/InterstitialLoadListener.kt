/*
 * Relays Unity load results for an interstitial to the callback held by its ad, and converts SDK
 * load errors with the ad's ErrorMapper.
 */
package ads.unity

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class InterstitialLoadListener(val ad: UnityInterstitialAd) : IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String?) {
        ad.callback?.onLoaded()
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String,
    ) {
        // The mapper gets the error enum's name and the SDK message; placementId is not passed on.
        ad.callback?.onError(
            ad.errorMapper.mapLoadError(error.name, message)
        )
    }
}
