/*
 * Hands the result of a rewarded load back to the adapter that started it: a success stores the ad
 * and signals the callback, and an error is passed on after mapping.
 */
package ads.banner2

import app.sdkutil.mapErrorCode
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference

/** Load listener for rewarded ads → emits success or error. */
class RewardedLoadListener(private val adapterRef: WeakReference<PangleRewardedAdapter>) :
    PAGRewardedAdLoadListener {
    override fun onAdLoaded(ad: PAGRewardedAd) {
        // The adapter is referenced weakly, so a result arriving after it was collected is
        // ignored.
        val adapter = adapterRef.get() ?: return
        // The ad is saved before notifying, so a show run inside onAdLoaded has an ad to present.
        adapter.rewardedAd = ad
        adapter.callback?.onLoaded()
    }

    override fun onError(code: Int, message: String) {
        val adapter = adapterRef.get() ?: return
        // The error is translated by SdkUtils.mapErrorCode and skipped if no callback remains.
        adapter.callback?.onLoadFailed(mapErrorCode(code, message))
    }
}
