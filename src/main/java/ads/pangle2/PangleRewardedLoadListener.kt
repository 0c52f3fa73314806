/*
 * Carries Pangle rewarded load results back to PangleRewardedAdapter through a weak reference. On
 * success it stores the ad and calls the adapter's callback; on error it forwards
 * AdErrors.pangleError(code, message). If the adapter is gone or its callback was cleared, the
 * result is ignored.
 */
package ads.pangle2

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener

import errors.AdErrors

import java.lang.ref.WeakReference

class PangleRewardedLoadListener(
    val adRef: WeakReference<PangleRewardedAdapter>
) : PAGRewardedAdLoadListener {
    override fun onAdLoaded(rewardedAd: PAGRewardedAd?) {
        val adapter = adRef.get()

        if (adapter != null) {
            // The ad is stored even when the callback is null, so show can still use it.
            adapter.rewardedAd = rewardedAd

            val callback = adapter.callback
            if (callback != null) {
                callback.b()
            }
        }
    }

    override fun onError(code: Int, message: String) {
        val adapter = adRef.get()
        if (adapter != null) {
            val callback = adapter.callback
            if (callback != null) {
                callback.h(AdErrors.pangleError(code, message))
            }
        }
    }
}
