/*
 * Passes Moloco banner show events to the host callback through a weak reference. A null callback,
 * or one that has been garbage-collected, receives nothing.
 */
package app.moloco

import ad.adapter.AdEventCallback
import ads.api.AdEventHandler
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference

class BannerShowListener(callback: AdEventCallback?) : BannerAdShowListener {
    /**
     * Until the first event reads value, the lambda still holds the callback strongly. After that,
     * only the WeakReference holds it.
     */
    private val callbackRef = lazy { callback?.let { WeakReference<AdEventHandler>(it) } }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.run {
            onCompleted()
            onLoadStarted()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        // Show failures are converted by AdErrorMapper.showErrorResult, which is separate from the
        // mapping used for load errors.
        callbackRef.value?.get()?.onImpression(AdErrorMapper.showErrorResult(molocoAdError))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.onExpired()
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.onClose()
    }
}
