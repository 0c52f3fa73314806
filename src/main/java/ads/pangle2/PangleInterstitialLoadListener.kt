/*
 * Carries Pangle interstitial load results back to PangleInterstitialAdapter through a weak
 * reference. On success it stores the ad on the adapter and calls the adapter's callback; on error
 * it passes AdErrors.pangleError(code, message) to that callback. If the adapter has been
 * collected or its callback is null, nothing is reported.
 */
package ads.pangle2

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener

import errors.AdErrors

import java.lang.ref.WeakReference

class PangleInterstitialLoadListener(
    val adRef: WeakReference<PangleInterstitialAdapter>
) : PAGInterstitialAdLoadListener {
    override fun onAdLoaded(interstitialAd: PAGInterstitialAd?) {
        val adapter = adRef.get()

        if (adapter != null) {
            // The ad is stored even without a callback, so a later show can still present it.
            adapter.interstitialAd = interstitialAd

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
