package fyber

import ads.api.AdEventHandler
import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.VideoContentListener
import java.lang.ref.WeakReference

/**
 * The rewarded video's content events: a video played to its end earns the reward (the handler's
 * onClick, as the other rewarded listeners report it). Progress and player errors are not
 * forwarded. kind 0 is the rewarded adapter's, kind 1 the ads/fyber rewarded ad's, which hears the
 * reward through its AdCallback.
 */
class VideoContentEventsListener(
    private val callbackRef: WeakReference<*>,
    private val kind: Int,
) : VideoContentListener {
    override fun onProgress(totalSeconds: Int, currentSecond: Int) {
    }

    override fun onCompleted() {
        when (kind) {
            1 -> (callbackRef.get() as AdCallback?)?.onRewarded()
            else -> (callbackRef.get() as AdEventHandler?)?.onClick()
        }
    }

    override fun onPlayerError() {
    }
}
