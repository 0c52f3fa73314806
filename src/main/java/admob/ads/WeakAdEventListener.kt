/*
 * Relays full-screen content events from an AdMob ad to an AdCallback, holding both the listener
 * and the ad only weakly. Events are dropped once the listener is collected, and revenue is also
 * dropped once the ad is.
 */
package admob.ads

import admob.adapter.AdMobInitializer
import admob.adapter.AdRequestErrors
import ads.state.AdCallback
import java.lang.ref.WeakReference

class WeakAdEventListener(listener: AdCallback?, ad: Mb.a_2) : Ob.d_2 {
    /**
     * Shared by b and onAdImpression, so only the first of them forwards an impression. The flag
     * is set even if the listener was already collected.
     */
    var impressionRecorded: Boolean = false
    val listenerRef: WeakReference<AdCallback?> = WeakReference(listener)
    val adRef: WeakReference<Mb.a_2> = WeakReference(ad)

    override fun b() {
        if (!impressionRecorded) {
            listenerRef.get()?.onImpression()
            impressionRecorded = true
        }
    }

    override fun g() {
        listenerRef.get()?.onDismissed()
    }

    override fun k(adValue: Ob.l_2?) {
        val adsElement = adRef.get()
        if (adsElement != null) {
            listenerRef.get()?.onRevenuePaid(
                AdMobInitializer.buildImpressionEventParams(
                    adValue,
                    (adsElement as Cc.s_2).responseInfo
                )
            )
        }
    }

    override fun l(fullScreenContentError: Ob.t_2) {
        listenerRef.get()?.onShowFailed(AdRequestErrors.toResponseInfo(fullScreenContentError))
    }

    override fun onAdClicked() {
        listenerRef.get()?.onClicked()
    }

    override fun onAdImpression() {
        if (!impressionRecorded) {
            listenerRef.get()?.onImpression()
            impressionRecorded = true
        }
    }
}
