/*
 * Bridges player events into the gallery tracker. On construction it registers itself with the
 * player for a fixed list of event type codes, and each callback forwards its event together with
 * the current mediaId. Because mediaId is mutable, one instance can follow successive videos;
 * playlistItemId goes along with playlist events. unregister removes the same code list.
 */
package player2

import androidx.media3.exoplayer.audio.o_2
import gallerytracker.PlayerTracker
import playerevents.AdClickEvent
import playerevents.AdErrorEvent
import playerevents.AdImpressionEvent
import playerevents.AdPlayEvent
import playerevents.AdSkippedEvent
import playerevents.CompleteEvent
import playerevents.PauseEvent
import playerevents.PlayEvent
import playerevents.PlayerEventListener
import playerevents.PlaylistItemEvent
import playerevents.TimeEvent
import playerimpl.VideoPlayerImpl
import playerlisteners.OnAdClickListener
import playerlisteners.OnAdErrorListener
import playerlisteners.OnAdImpressionListener
import playerlisteners.OnAdPlayListener
import playerlisteners.OnAdSkippedListener
import playerlisteners.OnCompleteListener
import playerlisteners.OnPauseListener
import playerlisteners.OnPlayListener
import playerlisteners.OnPlaylistItemListener
import playerlisteners.OnTimeListener
import videoplayer.VideoPlayer

internal class PlaybackEventTracker(
    private val player: VideoPlayer,
    private val tracker: PlayerTracker,
    var mediaId: String,
    private val onPlaylistItemEvent: (String) -> Unit = {},
) :
    OnTimeListener, OnPlayListener, OnPauseListener, OnCompleteListener, OnPlaylistItemListener,
    OnAdClickListener, OnAdImpressionListener, OnAdSkippedListener, OnAdErrorListener,
    OnAdPlayListener, PlayerEventListener {

    var playlistItemId: String? = null

    // This list must match the one in unregister; a code that appears only here keeps the instance
    // registered after unregister.
    init {
        // Event types this tracker listens to
        player.allListenersMatch(
            this,
            50,
            51,
            9,
            57,
            49,
            20,
            41,
            23,
            39,
            31,
            28,
            38,
            32,
        )
    }

    override fun onTime(timeEvent: TimeEvent) {
        tracker.onTime(timeEvent.position, timeEvent.duration)
    }

    override fun onPlay(playEvent: PlayEvent) {
        // Duration is read from the implementation's state, so the cast fails for any other
        // VideoPlayer type; the value is narrowed to Int before reporting.
        tracker.onPlay((playEvent.player as VideoPlayerImpl).state.duration.toInt(), mediaId)
    }

    override fun onPause(pauseEvent: PauseEvent) {
        when (pauseEvent.pauseReason) {
            // Only pause reasons 1 to 6 are reported; any other value throws.
            1, 2, 3, 4, 5, 6 -> tracker.onPause(mediaId)
            else -> throw NullPointerException()
        }
    }

    override fun onPlaylistItem(playlistItemEvent: PlaylistItemEvent) {
        val item = playlistItemEvent.playlistItem.mediaId
        // Items without a media id are ignored. Otherwise the tracker is told about the change
        // with mediaId as it stood before the callback runs.
        if (item != null) {
            tracker.onPlaylist(playlistItemId, null, mediaId)
            onPlaylistItemEvent(item)
        }
    }

    override fun onComplete(completeEvent: CompleteEvent) {
        tracker.onComplete(mediaId)
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        tracker.onAdError(adErrorEvent.code, adErrorEvent.message, mediaId)
    }

    override fun onAdPlay(adPlayEvent: AdPlayEvent) {
    }

    override fun onAdClick(adClickEvent: AdClickEvent) {
        tracker.onAdClick(mediaId)
    }

    override fun onAdSkipped(adSkippedEvent: AdSkippedEvent) {
        tracker.onAdSkipped(mediaId)
    }

    override fun onAdImpression(adImpressionEvent: AdImpressionEvent) {
        // The ad position is converted through o_2.E before it reaches the tracker.
        tracker.onAdImpression(o_2.E(adImpressionEvent.adPosition), mediaId)
    }

    // This must use the same code list as init so that every registration made there is undone.
    fun unregister() {
        player.removeListeners(
            this,
            50,
            51,
            9,
            57,
            49,
            20,
            41,
            23,
            39,
            31,
            28,
            38,
            32,
        )
    }
}
