/*
 * Hands the result of a rewarded-interstitial load, made through the interstitial API, back to the
 * adapter that started it: a success stores the ad and notifies the callback, and an error is
 * forwarded mapped.
 */
package ads.banner2

import app.sdkutil.mapErrorCode
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference

/** Load listener for rewarded-interstitial ads → emits success or error. */
class RewardedInterstitialLoadListener(
    private val adapterRef: WeakReference<PangleRewardedInterstitialAdapter>,
) : PAGInterstitialAdLoadListener {
    override fun onAdLoaded(ad: PAGInterstitialAd) {
        // The weak reference means a result for an adapter that has already been collected is
        // discarded.
        val adapter = adapterRef.get() ?: return
        // The ad is assigned before notifying, so a show triggered by onAdLoaded sees it.
        adapter.interstitialAd = ad
        adapter.callback?.onLoaded()
    }

    override fun onError(code: Int, message: String) {
        val adapter = adapterRef.get() ?: return
        // The error goes through SdkUtils.mapErrorCode, and it is lost if destroy has cleared the
        // callback.
        adapter.callback?.onLoadFailed(mapErrorCode(code, message))
    }
}
