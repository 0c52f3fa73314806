/*
 * Forwards InMobi banner events to an AdEventHandler held through a weak reference. Each event is
 * dropped silently once the handler has been collected.
 */
package ads.inmobi

import ads.api.AdEventHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import sdk.toAdError
import java.lang.ref.WeakReference

class BannerAdListener2(
    private val callbackRef: WeakReference<AdEventHandler>
) : BannerAdEventListener() {

    /**
     * Click parameters from the SDK are ignored; only the click itself is forwarded.
     */
    override fun onAdClicked(ad: InMobiBanner, params: MutableMap<Any, Any>?) {
        callbackRef.get()?.onClicked()
    }

    override fun onAdDismissed(ad: InMobiBanner) {
        callbackRef.get()?.onClosed()
    }

    override fun onAdImpression(ad: InMobiBanner) {
        callbackRef.get()?.onImpression()
    }

    override fun onAdLoadFailed(ad: InMobiBanner, requestStatus: InMobiAdRequestStatus) {
        // A failure status of NO_ERROR is ignored; any other status is converted with toAdError
        // and passed to onError.
        if (requestStatus.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            callbackRef.get()?.onError(requestStatus.toAdError())
        }
    }

    override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
        callbackRef.get()?.onLoaded()
    }
}
