/*
 * Runs a scheduled auto-play step that starts the next item only if the fragment still holds the
 * same playback controller and input it was built with, and its player reports state 4. In that
 * case it tracks a new video start with source AutoPlayNext and plays nextPlayId.
 */
package player.fragment.internal

import ads.schedule.PlaybackLifecycleController
import analytics.PlaySource
import analytics.TrackEvent
import video.gallery.tracker.VideoGalleryTrackerImpl as VideoAnalyticsImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment

internal class AutoPlayNextAction(
    private val fragment: PlayerFragment,
    private val expectedState: PlaybackLifecycleController,
    private val expectedInput: String,
    private val nextMediaId: String,
    private val nextPlayId: String,
) : () -> Any {

    override fun invoke(): Any {
        // Compared by identity, so a controller replaced after scheduling turns this action into a
        // no-op.
        if (fragment.playbackController !== expectedState) {
            return Unit
        }
        if (fragment.input != expectedInput) {
            return Unit
        }
        val view = fragment.playerView
        val player = view.player
        if (player != null && player.playbackState == 4) {
            // The play source is set on the tracker before the NewVideoStart event is tracked.
            val analytics = fragment.tracker()
            (analytics as VideoAnalyticsImpl).playSource = PlaySource.AutoPlayNext
            val event = TrackEvent.NewVideoStart
            analytics.track(event)
            val startTracker = fragment.tracker()
            val mediaId = nextMediaId
            // The analytics start uses nextMediaId, but playback uses nextPlayId.
            val input = expectedInput
            (startTracker as VideoAnalyticsImpl).startPlayback(mediaId, null, input)
            fragment.playMedia(nextPlayId)
        }
        return Unit
    }
}
