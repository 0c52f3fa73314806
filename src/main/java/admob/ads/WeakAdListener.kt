/*
 * Relays full-screen and reward events from a rewarded AdMob ad to an AdCallback through weak
 * references, so callbacks are dropped once the listener is collected. kind changes only two
 * paths. For kind 1, revenue is built by AdRequestFactory2 rather than AdMobInitializer. For kind
 * 2, a show failure becomes an AdapterError instead of a converted response info. Dismissals,
 * rewards, clicks and impressions behave the same for every kind.
 */
package admob.ads

import admob.adapter.AdMobInitializer
import admob.adapter.AdRequestErrors
import mediation.AdRequestFactory2
import ads.error.AdapterError
import ads.state.AdCallback
import java.lang.ref.WeakReference

class WeakAdListener : Yb.e_2, Yb.a_2 {
    /**
     * Any value other than 0, 1 or 2 takes the else branches, which match kind 0.
     */
    val kind: Int
    val listenerRef: WeakReference<AdCallback?>
    val adRef: WeakReference<Yb.d_2>

    constructor(listener: AdCallback?, ad: Yb.d_2, kind: Int) {
        this.kind = kind
        listenerRef = WeakReference(listener)
        adRef = WeakReference(ad)
    }

    /**
     * Reuses the caller's WeakReference, so this listener and whoever built that reference see the
     * same referent. This constructor fixes kind at 1.
     */
    constructor(listenerRef: WeakReference<AdCallback?>, ad: Yb.d_2) {
        kind = 1
        this.listenerRef = listenerRef
        adRef = WeakReference(ad)
    }

    override fun g() {
        when (kind) {
            0, 1, 2 -> {
                listenerRef.get()?.onDismissed()
                return
            }

            else -> {
                listenerRef.get()?.onDismissed()
                return
            }
        }
    }

    /**
     * The reward object is not read; only the fact of a reward is forwarded.
     */
    override fun h(reward: Yb.b_2) {
        listenerRef.get()?.onRewarded()
    }

    override fun k(adValue: Ob.l_2?) {
        when (kind) {
            0 -> {
                // Revenue is reported only while the ad is still reachable, because its response
                // info is read from it.
                val adsElement = adRef.get()
                if (adsElement != null) {
                    listenerRef.get()?.onRevenuePaid(
                        AdMobInitializer.buildImpressionEventParams(
                            adValue,
                            (adsElement as Cc.s_2).responseInfo
                        )
                    )
                }
                return
            }

            1 -> {
                val adsElement2 = adRef.get()
                if (adsElement2 != null) {
                    listenerRef.get()?.onRevenuePaid(
                        AdRequestFactory2.createImpressionParams(
                            adValue,
                            (adsElement2 as Cc.s_2).responseInfo
                        )
                    )
                }
                return
            }

            2 -> {
                val adsElement3 = adRef.get()
                if (adsElement3 != null) {
                    listenerRef.get()?.onRevenuePaid(
                        AdMobInitializer.buildImpressionEventParams(
                            adValue,
                            (adsElement3 as Cc.s_2).responseInfo
                        )
                    )
                }
                return
            }

            else -> {
                val adsElement4 = adRef.get()
                if (adsElement4 != null) {
                    listenerRef.get()?.onRevenuePaid(
                        AdMobInitializer.buildImpressionEventParams(
                            adValue,
                            (adsElement4 as Cc.s_2).responseInfo
                        )
                    )
                }
                return
            }
        }
    }

    override fun l(fullScreenContentError: Ob.t_2) {
        when (kind) {
            0 -> {
                listenerRef.get()?.onShowFailed(AdRequestErrors.toResponseInfo(fullScreenContentError))
                return
            }

            1 -> {
                listenerRef.get()?.onShowFailed(AdRequestErrors.toResponseInfo(fullScreenContentError))
                return
            }

            2 -> {
                // Uses the error's c field with code 4 directly instead of converting the whole
                // error.
                listenerRef.get()?.onShowFailed(AdapterError(4, fullScreenContentError.c))
                return
            }

            else -> {
                listenerRef.get()?.onShowFailed(AdRequestErrors.toResponseInfo(fullScreenContentError))
                return
            }
        }
    }

    override fun onAdClicked() {
        listenerRef.get()?.onClicked()
    }

    /**
     * Unlike WeakAdEventListener, there is no impressionRecorded flag, so each call forwards an
     * impression.
     */
    override fun onAdImpression() {
        listenerRef.get()?.onImpression()
    }
}
