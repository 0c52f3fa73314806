/*
 * Passes InMobi interstitial SDK events on to the ad's event handler. The handler is held through
 * a weak reference, so a handler that has already been collected receives nothing and the event is
 * dropped.
 */
package app.inmobi

import ads.api.AdEventHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import inmobisdk.toAdError
import java.lang.ref.WeakReference

class InterstitialEventListener(private val adRef: WeakReference<AdEventHandler>) :
    InterstitialAdEventListener() {
    override fun onAdLoadSucceeded(p0: InMobiInterstitial, p1: AdMetaInfo) {
        adRef.get()?.onLoadFailed()
    }

    override fun onAdLoadFailed(p0: InMobiInterstitial, p1: InMobiAdRequestStatus) {
        // A failure callback with status NO_ERROR is ignored. Every other status is turned into an
        // AdError by toAdError.
        if (p1.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            adRef.get()?.onError(p1.toAdError())
        }
    }

    override fun onAdDismissed(p0: InMobiInterstitial) {
        adRef.get()?.onExpired()
    }

    override fun onAdClicked(p0: InMobiInterstitial, p1: MutableMap<Any, Any>?) {
        adRef.get()?.onClose()
    }

    override fun onAdImpression(p0: InMobiInterstitial) {
        adRef.get()?.apply {
            onCompleted()
            onLoadStarted()
        }
    }
}
