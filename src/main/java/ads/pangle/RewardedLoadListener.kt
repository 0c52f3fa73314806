/*
 * Receives the PAG rewarded load result for a weakly held PangleHbRewarded. Errors are mapped and
 * sent to its callback. A loaded ad gets an interaction listener, is stored, and completion is
 * reported. If the owner is gone, both results are dropped.
 */
package ads.pangle

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import errors.toPangleAdError
import java.lang.ref.WeakReference

class RewardedLoadListener(val ownerRef: WeakReference<PangleHbRewarded>) :
    PAGRewardedAdLoadListener {
    override fun onError(code: Int, msg: String) {
        ownerRef.get()?.callback?.onError(toPangleAdError(code, msg))
    }

    override fun onAdLoaded(rewardedAd: PAGRewardedAd?) {
        ownerRef.get()?.let { provider ->
            rewardedAd?.setAdInteractionCallback(RewardedInteractionListener(WeakReference(provider.callback)))
            provider.rewardedAd = rewardedAd
            provider.callback?.onCompleted()
        }
    }
}
