package fyber

import ads.api.AdEventHandler
import com.fyber.inneractive.sdk.external.VideoContentListener
import java.lang.ref.WeakReference

/**
 * The rewarded video's content events: a video played to its end earns the reward (the handler's
 * onClick, as the other rewarded listeners report it). Progress and player errors are not
 * forwarded. kind 0 is the rewarded adapter's.
 */
class VideoContentEventsListener(
    private val callbackRef: WeakReference<AdEventHandler?>,
    private val kind: Int,
) : VideoContentListener {
    override fun onProgress(totalSeconds: Int, currentSecond: Int) {
    }

    override fun onCompleted() {
        callbackRef.get()?.onClick()
    }

    override fun onPlayerError() {
    }
}
