/*
 * Relays Unity show events for an interstitial to the ad's callback, with each SDK event sent to
 * one fixed handler method. An event that arrives while the callback is null is dropped.
 */
package ads.unity

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class InterstitialShowListener(val ad: UnityInterstitialAd) : IUnityAdsShowListener {

    override fun onUnityAdsShowClick(placementId: String?) {
        // The handler's click event is onClose; its onClick is the reward event.
        ad.callback?.onClose()
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?,
    ) {
        // The state is never read, so every completion state, skipped included, ends in this same
        // call.
        ad.callback?.onExpired()
    }

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String,
    ) {
        // Show failures go through the same ErrorMapper as load failures, using the error name and
        // message.
        ad.callback?.onImpression(
            ad.errorMapper.mapShowError(error.name, message)
        )
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        ad.callback?.onCompleted()
    }
}
