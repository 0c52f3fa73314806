/*
 * Hands the result of an interstitial load back to the adapter that started it: a success fills
 * the ad field and notifies the callback, and an error is forwarded in mapped form.
 */
package ads.banner2

import app.sdkutil.mapErrorCode
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference

/** Load listener for interstitial ads → emits success or error. */
class InterstitialLoadListener(private val adapterRef: WeakReference<PangleInterstitialAdapter>) : PAGInterstitialAdLoadListener {
    override fun onAdLoaded(ad: PAGInterstitialAd) {
        // The weak reference lets the adapter be collected while a load is pending; in that case
        // the result is discarded.
        val adapter = adapterRef.get() ?: return
        // The ad is assigned before onAdLoaded, so a show called from that callback sees it.
        adapter.interstitialAd = ad
        adapter.callback?.onLoaded()
    }

    override fun onError(code: Int, message: String) {
        val adapter = adapterRef.get() ?: return
        // If destroy already cleared the callback, the mapped error is dropped.
        adapter.callback?.onLoadFailed(mapErrorCode(code, message))
    }
}
