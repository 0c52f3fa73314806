/*
 * Forwards Unity rewarded show events, including the reward grant, to the callback of the
 * UnityRewardedAd held by weak reference. Events are dropped once that object or its callback is
 * gone.
 */
package app.ads.unity

import com.unity3d.ads.RewardedAd
import com.unity3d.ads.RewardedShowListener
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAdsError
import java.lang.ref.WeakReference

class RewardedShowCallback(private val adRef: WeakReference<UnityRewardedAd>) : RewardedShowListener {
    override fun onClicked(unityAd: RewardedAd) {
        adRef.get()?.callback?.onClicked()
    }

    /**
     * Every finish state is reported as closed; the reward is reported only through onRewarded.
     */
    override fun onCompleted(unityAd: RewardedAd, state: ShowFinishState) {
        adRef.get()?.callback?.onAdClosed()
    }

    /**
     * Errors pass through the ad's error mapper before they reach the callback.
     */
    override fun onFailed(unityAd: RewardedAd, error: UnityAdsError) {
        adRef.get()?.apply {
            callback?.onShowFailed(errorMapper.mapShowError(error.code, error.message))
        }
    }

    override fun onRewarded(rewardedAd: RewardedAd) {
        adRef.get()?.callback?.onRewarded()
    }

    /**
     * One SDK start event is reported as both an impression and shown, in that order.
     */
    override fun onStarted(unityAd: RewardedAd) {
        adRef.get()?.callback?.apply {
            onImpression()
            onShown()
        }
    }
}
