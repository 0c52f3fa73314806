package adapter.pangle

import app.sdkutil.SdkUtils
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference

/**
 * Listener for when a rewarded ad is loaded successfully or if loading fails
 *
 * @param adRef WeakReference of [PangleHbRewardedAdapter] so it can be gc'ed
 */
class PangleRewardedLoadListener(private val adRef: WeakReference<PangleHbRewardedAdapter>) : PAGRewardedAdLoadListener {

    override fun onAdLoaded(ad: PAGRewardedAd?) {
        // If the adapter has been collected, the loaded ad is dropped and no callback fires.
        adRef.get()?.let { rewardedAdapter ->
            ad?.setAdInteractionCallback(PangleRewardedInteractionListener(WeakReference(rewardedAdapter.listener)))
            rewardedAdapter.rewardedAd = ad
            // Load is signalled only after rewardedAd is set, so a later show can find it.
            rewardedAdapter.listener?.c()
        }
    }

    override fun onError(code: Int, msg: String) {
        // Errors are mapped to the shared error type before reaching the listener.
        adRef.get()?.let { rewardedAdapter ->
            rewardedAdapter.listener?.apply {
                a(SdkUtils.mapErrorCode(code, msg))
            }
        }
    }

}
