/*
 * Relays Unity show events for a rewarded ad to the ad's callback. Unlike the interstitial
 * listener, it checks the completion state before it closes out the show.
 */
package ads.unity

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class RewardedShowListener(val ad: UnityRewardedAd) : IUnityAdsShowListener {

    override fun onUnityAdsShowClick(placementId: String?) {
        // The handler's click event is onClose; its onClick is the reward event.
        ad.callback?.onClose()
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?,
    ) {
        // Only a COMPLETED state triggers the reward call, so a skipped or null state still
        // reaches onExpired but grants nothing.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            ad.callback?.onClick()
        }
        ad.callback?.onExpired()
    }

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String,
    ) {
        ad.callback?.onImpression(
            ad.errorMapper.mapShowError(error.name, message)
        )
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        ad.callback?.onCompleted()
    }
}
