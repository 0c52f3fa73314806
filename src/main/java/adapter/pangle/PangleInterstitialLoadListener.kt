package adapter.pangle

import app.sdkutil.SdkUtils
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference

/**
 * Listener for when an interstitial is loaded successfully or if loading fails
 *
 * @param adRef WeakReference of [PangleInterstitialAdapter] so it can be gc'ed
 */
class PangleInterstitialLoadListener(private val adRef: WeakReference<PangleInterstitialAdapter>) : PAGInterstitialAdLoadListener {

    override fun onAdLoaded(ad: PAGInterstitialAd?) {
        // If the adapter has been collected, the loaded ad is dropped and no callback fires.
        adRef.get()?.let { interstitialAdapter ->
            ad?.setAdInteractionCallback(AdView2(WeakReference(interstitialAdapter.callback)))
            interstitialAdapter.interstitialAd = ad
            // Load is signalled only after interstitialAd is set, so show() can find it.
            interstitialAdapter.callback?.c()
        }
    }

    override fun onError(code: Int, msg: String) {
        // Errors are mapped to the shared error type before reaching the callback.
        adRef.get()?.let { interstitialAdapter ->
            interstitialAdapter.callback?.apply {
                a(SdkUtils.mapErrorCode(code, msg))
            }
        }
    }

}
