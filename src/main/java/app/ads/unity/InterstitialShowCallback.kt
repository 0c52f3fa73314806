/*
 * Forwards Unity interstitial show events to the callback of the adapter held by weak reference,
 * and does nothing once the adapter or its callback is gone.
 */
package app.ads.unity

import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.InterstitialShowListener
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAdsError
import java.lang.ref.WeakReference

class InterstitialShowCallback(private val adRef: WeakReference<InterstitialAdapter>) : InterstitialShowListener {
    override fun onClicked(unityAd: InterstitialAd) {
        adRef.get()?.callback?.onClicked()
    }

    /**
     * Completion is reported as closed whatever the finish state.
     */
    override fun onCompleted(unityAd: InterstitialAd, state: ShowFinishState) {
        adRef.get()?.callback?.onAdClosed()
    }

    /**
     * The SDK error code and message pass through the adapter's error mapper before they reach the
     * callback.
     */
    override fun onFailed(unityAd: InterstitialAd, error: UnityAdsError) {
        adRef.get()?.apply {
            callback?.onShowFailed(errorMapper.mapShowError(error.code, error.message))
        }
    }

    /**
     * One SDK start event is reported as both an impression and shown, in that order.
     */
    override fun onStarted(unityAd: InterstitialAd) {
        adRef.get()?.callback?.apply {
            onImpression()
            onShown()
        }
    }
}
