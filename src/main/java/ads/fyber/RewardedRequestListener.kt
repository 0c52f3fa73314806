/*
 * Relays a rewarded request result to the FyberRewardedAd's callback, holding the ad weakly, and
 * on success wires the ad's controllers for playback.
 */
package ads.fyber

import fyber.VideoContentEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

class RewardedRequestListener(private val rewardedRef: WeakReference<FyberRewardedAd>) :
    InneractiveAdSpot.RequestListener {
    /**
     * After onLoaded, the video content controller gets a VideoContentEventsListener and the
     * fullscreen controller gets a FullscreenContentEventsListener, both bound weakly to the same
     * callback. The video controller is then added as content of the fullscreen one.
     */
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        val rewarded = rewardedRef.get()
        if (rewarded != null) {
            rewarded.callback?.onLoaded()
            rewarded.videoContentController.setEventsListener(VideoContentEventsListener(WeakReference(rewarded.callback), 1))
            val fullscreenUc = rewarded.controller
            fullscreenUc.setEventsListener(FullscreenContentEventsListener(WeakReference(rewarded.callback)))
            fullscreenUc.addContentController(rewarded.videoContentController)
        }
    }

    /**
     * The SDK error code is mapped through AdErrorMapper before onLoadFailed; nothing is reported
     * if the ad or its callback is gone.
     */
    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode) {
        val rewarded = rewardedRef.get()
        if (rewarded != null) {
            val callback = rewarded.callback
            callback?.onLoadFailed(AdErrorMapper.map(errorCode))
        }
    }
}
