/*
 * Turns one ad player's state changes and errors into IMA messages, sent to each tracker callback
 * whose c flag is set. Buffering sends waiting every time it happens, while the first ready sends
 * loaded. Ended first stops progress polling and then sends end, and an error sends error. In both
 * cases the ad is also removed from each callback's a map.
 */
package ads.schedule

import T9.a_2
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType

/**
 * Reports the playback state and errors of a single ad's player
 * to the IMA callbacks of [tracker].
 *
 * @property ad The media descriptor for the ad being played.
 */
class AdPlaybackListener(
    private val tracker: AdPlaybackController,
    private val ad: a_2,
) : Player.Listener {

    /**
     * This makes loaded go out only on the first ready state, so a later buffering-then-ready
     * cycle sends nothing.
     */
    private var loaded = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Buffering.
            2 -> {
                for (callback in tracker.callbacks) {
                    if (!callback.c) continue
                    callback.a(MsgType.waiting, ad, null)
                }
            }

            // Ready.
            3 -> {
                if (!loaded) {
                    loaded = true
                    for (callback in tracker.callbacks) {
                        if (!callback.c) continue
                        callback.a(MsgType.loaded, ad, null)
                    }
                }
            }

            // Ended.
            4 -> {
                tracker.handler.removeCallbacks(tracker.progressRunnable)
                for (callback in tracker.callbacks) {
                    if (!callback.c) continue
                    callback.a(MsgType.end, ad, null)
                    // AdProgressRunnable sends start only while the ad has no entry here, so
                    // removing the ad lets a replay of it report start again.
                    callback.a.remove(ad)
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        for (callback in tracker.callbacks) {
            if (!callback.c) continue
            callback.a(MsgType.error, ad, null)
            callback.a.remove(ad)
        }
    }
}
