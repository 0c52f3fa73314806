/*
 * Passes InMobi banner SDK events on to the ad's event handler. The handler is reached through a
 * weak reference, so this listener does not keep it alive, and each event is silently dropped once
 * the handler is collected.
 */
package app.inmobi

import ads.api.AdEventHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import inmobisdk.toAdError
import java.lang.ref.WeakReference

class BannerEventListener(private val adRef: WeakReference<AdEventHandler>) :
    BannerAdEventListener() {
    override fun onAdLoadSucceeded(p0: InMobiBanner, p1: AdMetaInfo) {
        adRef.get()?.onLoadFailed()
    }

    override fun onAdLoadFailed(p0: InMobiBanner, p1: InMobiAdRequestStatus) {
        // A failure callback carrying NO_ERROR is ignored. Any other status is converted with
        // toAdError before it is reported.
        if (p1.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            adRef.get()?.onError(p1.toAdError())
        }
    }

    override fun onAdDismissed(p0: InMobiBanner) {
        adRef.get()?.onExpired()
    }

    override fun onAdClicked(p0: InMobiBanner, p1: MutableMap<Any, Any>?) {
        adRef.get()?.onClose()
    }

    override fun onAdImpression(p0: InMobiBanner) {
        adRef.get()?.apply {
            onCompleted()
            onLoadStarted()
        }
    }
}
