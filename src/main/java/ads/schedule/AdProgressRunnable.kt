/*
 * Polls the progress of tracker.currentAd on the tracker's handler. For each callback with c set,
 * it sends start once per ad and timeupdate on every tick, then reposts itself every 100 ms while
 * that ad's player is set to play.
 */
package ads.schedule

import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.data.zzcj

/** Runnable that periodically reports ad playback progress to IMA callbacks. */
class AdProgressRunnable(
    private val tracker: AdPlaybackController,
) : Runnable {
    override fun run() {
        val ad = tracker.currentAd ?: return
        for (callback in tracker.callbacks) {
            val progress = tracker.currentAdProgress
            // A callback is skipped until progress exists and its b value is positive. Start also
            // waits for a positive a.
            if (!callback.c || progress == null || !(progress.b / 1000f > 0f)) continue
            val started = callback.a
            if (started[ad] == null && progress.a / 1000f > 0f) {
                callback.a(MsgType.start, ad, null)
                started[ad] = true
            }
            callback.a(MsgType.timeupdate, ad, zzcj.a(progress))
        }
        // The loop is reposted only while the ad just reported is still current, so it stops after
        // a switch.
        if (tracker.currentAd == ad) {
            val player = tracker.players[ad] as ExoPlayer?
            // Keep polling while the ad player is set to play.
            if (player != null && player.playWhenReady) {
                tracker.handler.postDelayed(this, 100L)
            }
        }
    }
}
