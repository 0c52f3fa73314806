/*
 * Relays banner load-failure, impression and click events to an AdCallback. Both the callback and
 * the banner are held only through weak references, so this listener keeps neither of them alive.
 * Before a load failure is passed on, it is converted with the banner's response info, using a
 * converter chosen by mode.
 */
package admob.ads

import ads.state.AdCallback
import admob.adapter.AdMobInitializer
import app.ads.suspend.ImpressionData2
import app.core.AdsElement
import banner2.BannerAd
import banner2.BannerAdListener2
import listeners.AdEventCallback
import mediation.AdRequestFactory2
import java.lang.ref.WeakReference

class AdEventForwarder : BannerAdListener2 {

    /**
     * 1 sends load errors through the mediation factory; any other value sends them through AdMob.
     */
    val mode: Int
    val listenerRef: WeakReference<*>
    val adRef: WeakReference<BannerAd>

    constructor(callback: AdCallback?, ad: BannerAd, mode: Int) {
        this.mode = mode
        listenerRef = WeakReference(callback)
        adRef = WeakReference(ad)
    }

    /**
     * Fixes mode at 1; every event still reads the callback back as an AdCallback.
     */
    constructor(callback: AdEventCallback, ad: BannerAd) {
        mode = 1
        listenerRef = WeakReference(callback)
        adRef = WeakReference(ad)
    }

    override fun onAdFailedToLoad(error: ImpressionData2) {
        val ad = adRef.get()
        // The failure is dropped when either the banner or the listener has been collected;
        // impression and click need only the listener.
        if (ad != null) {
            val listener = listenerRef.get() as AdCallback?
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

    override fun onAdImpression() {
        (listenerRef.get() as AdCallback?)?.onAdImpression()
    }

    override fun onAdClicked() {
        (listenerRef.get() as AdCallback?)?.onAdClicked()
    }
}
