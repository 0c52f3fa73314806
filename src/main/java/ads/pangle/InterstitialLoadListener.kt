/*
 * Receives the Pangle interstitial load result for a weakly held PangleHbInterstitial. On success
 * it wires an interaction listener to the adapter's callback, stores the ad and reports loaded; on
 * error it reports the mapped error. A collected adapter drops the result.
 */
package ads.pangle

import ads.errors.PangleErrorMapper
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference

internal class InterstitialLoadListener(
    private val ownerRef: WeakReference<PangleHbInterstitial>
) : PAGInterstitialAdLoadListener {
    override fun onAdLoaded(ad: PAGInterstitialAd?) {
        ownerRef.get()?.let { adapter ->
            ad?.setAdInteractionCallback(InterstitialInteractionListener(WeakReference(adapter.callback)))
            adapter.interstitialAd = ad
            adapter.callback?.onLoaded()
        }
    }

    override fun onError(errorCode: Int, msg: String) {
        ownerRef.get()?.let { adapter ->
            adapter.callback?.onLoadFailed(PangleErrorMapper.toAdError(errorCode, msg))
        }
    }
}
