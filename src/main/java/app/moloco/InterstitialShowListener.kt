/*
 * Passes Moloco interstitial show events on by one of two paths. Either an
 * InterstitialAdShowListener is wrapped in an AdapterHolder, or a host AdEventHandler is held
 * weakly. Each constructor fills exactly one of the two fields. Every event checks the delegate
 * first and returns after forwarding, so both paths never fire for the same event.
 */
package app.moloco

import ads.api.AdEventHandler
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference
import app.ads.renderer.AdapterHolder

class InterstitialShowListener : InterstitialAdShowListener, AdShowListener {
    /**
     * Null when the listener was built around a show listener. Otherwise it is a lazy weak
     * reference that may hold null when the handler was null.
     */
    private val legacyRef: Lazy<WeakReference<AdEventHandler>?>?
    private val showDelegate: AdapterHolder?

    constructor(callback: AdEventHandler?) {
        // Until the first event reads value, the lambda keeps the handler strongly reachable.
        legacyRef = lazy { callback?.let { WeakReference(it) } }
        showDelegate = null
    }

    constructor(showListener: InterstitialAdShowListener) {
        legacyRef = null
        showDelegate = AdapterHolder(showListener, 11)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        // Returning here keeps the handler path from also running, even though legacyRef is null
        // in this case anyway.
        if (showDelegate != null) {
            showDelegate.onAdShowSuccess(molocoAd)
            return
        }
        legacyRef?.value?.get()?.run {
            onCompleted()
            onLoadStarted()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        if (showDelegate != null) {
            showDelegate.onAdShowFailed(molocoAdError)
            return
        }
        // Show failures are converted by AdErrorMapper.showErrorResult before they reach the
        // handler.
        legacyRef?.value?.get()?.onImpression(AdErrorMapper.showErrorResult(molocoAdError))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        if (showDelegate != null) {
            showDelegate.onAdHidden(molocoAd)
            return
        }
        legacyRef?.value?.get()?.onExpired()
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        if (showDelegate != null) {
            showDelegate.onAdClicked(molocoAd)
            return
        }
        legacyRef?.value?.get()?.onClose()
    }
}
