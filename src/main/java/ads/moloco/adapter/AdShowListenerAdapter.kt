/*
 * Receives show events from the Moloco SDK and routes each one according to the constructor used.
 * In mode 0, each SDK event is translated to the matching AdCallback method on a weakly held
 * callback. If that callback is null or has been collected, events are dropped. In mode 1, every
 * event is passed unchanged to an AdapterHolder built around the given interstitial listener.
 */
package ads.moloco.adapter

import ads.state.AdCallback
import app.ads.renderer.AdapterHolder
import app.moloco.AdErrorMapper.showErrorResult
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference

class AdShowListenerAdapter : InterstitialAdShowListener, AdShowListener {

    // 0: forwards to a weakly held callback, otherwise to a wrapped listener
    private val mode: Int

    /**
     * Holds a Lazy of a nullable WeakReference in mode 0 and an AdapterHolder in mode 1. Each
     * handler casts it according to mode, so mode and delegate must always be set together.
     */
    private val delegate: Any

    constructor(callback: AdCallback?) {
        mode = 0
        // The lazy block runs on first access, so the WeakReference is created when the first
        // event arrives. A null callback yields a null reference, which makes every event a no-op.
        delegate = lazy { callback?.let { WeakReference(it) } }
    }

    constructor(listener: InterstitialAdShowListener) {
        mode = 1
        delegate = AdapterHolder(listener, 16)
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        when (mode) {
            0 -> {
                val weakRef = (delegate as Lazy<*>).value as WeakReference<*>?
                (weakRef?.get() as AdCallback?)?.onClicked()
            }
            else -> (delegate as AdapterHolder).onAdClicked(molocoAd)
        }
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        when (mode) {
            0 -> {
                val weakRef = (delegate as Lazy<*>).value as WeakReference<*>?
                (weakRef?.get() as AdCallback?)?.onAdClosed()
            }
            else -> (delegate as AdapterHolder).onAdHidden(molocoAd)
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        when (mode) {
            0 -> {
                val weakRef = (delegate as Lazy<*>).value as WeakReference<*>?
                (weakRef?.get() as AdCallback?)?.onShowFailed(showErrorResult(molocoAdError))
            }
            else -> (delegate as AdapterHolder).onAdShowFailed(molocoAdError)
        }
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        when (mode) {
            0 -> {
                val weakRef = (delegate as Lazy<*>).value as WeakReference<*>?
                (weakRef?.get() as AdCallback?)?.apply {
                    onShown()
                    onImpression()
                }
            }
            else -> (delegate as AdapterHolder).onAdShowSuccess(molocoAd)
        }
    }
}
