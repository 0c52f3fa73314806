/*
 * Relays full-screen ad events (load failure, show failure, impression, click, close) to an
 * AdCallback held by weak reference, converting errors before passing them on. The ad is also held
 * weakly and is needed only to read response info when a load fails.
 */
package admob.ads

import errors.AdShowError
import ads.loader.LoadCallbackListener
import ads.loader.RequestContract
import ads.state.AdCallback
import admob.adapter.AdMobInitializer
import admob.adapter.AdRequestErrors
import app.ads.suspend.FullScreenContentError
import app.ads.suspend.ImpressionData2
import app.core.AdsElement
import mediation.AdRequestFactory2
import java.lang.ref.WeakReference

class AdmobFullScreenForwarder : LoadCallbackListener {

    /**
     * 1 sends load errors through the mediation factory and other values through AdMob; 2 turns
     * show errors into AdShowError code 4, while other values use AdRequestErrors.
     */
    val mode: Int
    val listenerRef: WeakReference<AdCallback?>
    val adRef: WeakReference<RequestContract>

    constructor(listener: AdCallback?, ad: RequestContract, mode: Int) {
        this.mode = mode
        listenerRef = WeakReference(listener)
        adRef = WeakReference(ad)
    }

    /**
     * Shares the caller's weak reference instead of creating a new one, so a listener cleared
     * there is cleared here too.
     */
    constructor(listenerRef: WeakReference<AdCallback?>, ad: RequestContract) {
        mode = 1
        this.listenerRef = listenerRef
        adRef = WeakReference(ad)
    }

    override fun onAdClosed() {
        listenerRef.get()?.onAdClosed()
    }

    override fun onAdFailedToLoad(error: ImpressionData2) {
        val ad = adRef.get()
        // Dropped when either the ad or the listener is gone.
        if (ad != null) {
            val listener = listenerRef.get()
            if (listener != null) {
                // Mode 1 maps the error through the mediation factory, the other modes through AdMob.
                listener.onAdFailedToLoad(
                    if (mode == 1) {
                        AdRequestFactory2.buildImpressionEventParams(
                            error,
                            (ad as AdsElement).responseInfo
                        )
                    } else {
                        AdMobInitializer.buildImpressionEventParams(
                            error,
                            (ad as AdsElement).responseInfo
                        )
                    }
                )
            }
        }
    }

    override fun onAdFailedToShow(fullScreenContentError: FullScreenContentError) {
        val listener = listenerRef.get()
        if (listener != null) {
            // Unlike load failure, this path needs only the listener, not the ad.
            listener.onAdFailedToShow(
                if (mode == 2) {
                    AdShowError(4, fullScreenContentError.message)
                } else {
                    AdRequestErrors.toResponseInfo(fullScreenContentError)
                }
            )
        }
    }

    override fun onAdImpression() {
        listenerRef.get()?.onAdImpression()
    }

    override fun onAdClicked() {
        listenerRef.get()?.onAdClicked()
    }
}
