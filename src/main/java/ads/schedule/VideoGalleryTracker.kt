/*
 * Records content playback for the gallery analytics tracker from Media3 player events. While
 * content plays and no ad is playing, `onEvents` starts a coroutine that polls `reportProgress`
 * every `POLL_INTERVAL`. `reportProgress` counts newly reached whole seconds and enqueues `play`
 * and `complete` events once each. When the player ends, `reportComplete` fires once per item,
 * guarded by `completeSent`. `onMediaItemTransition` resets the per-item flags and switches
 * `videoId` on automatic advances. `release` must be called to stop polling and detach the
 * listener.
 */
package ads.schedule

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.ads.config.AnalyticsEvent
import com.ixtenix.felis.videogallery.core.tracker.`VideoGalleryEvents$Play$PlayData` as PlayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.PlaySource
import tracking.TrackEvent
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker as Tracker
import video.gallery.tracker.VideoGalleryTrackerImpl as VideoAnalyticsImpl
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class VideoGalleryTracker(
    val player: Player,
    val tracker: Tracker,
    mediaId: String,
    val scope: CoroutineScope,
    val onPlaylistItemEvent: (String) -> Unit = {},
    val isAdPlaying: () -> Boolean = { player.isPlayingAd },
    val hasPendingPostRoll: () -> Boolean = { false },
    val onPlaybackComplete: (String) -> Unit = {},
    val onMediaItemChanged: () -> Unit = {},
) : Player.Listener {

    var videoId: String = mediaId
    var lastMediaId: String? = null
    // True while content playback is being polled; it is set and cleared only in `onEvents`.
    var isAdBreakActive = false
    // Ensures the final position is reported at most once per media item.
    var positionReported = false
    var completeSent = false
    var pollJob: Job? = null

    init { player.addListener(this) }

    fun release() {
        pollJob?.cancel()
        if (isAdBreakActive) (tracker as VideoAnalyticsImpl).video?.isPlaying = false
        player.removeListener(this)
    }

    fun reportProgress() {
        // Returns without counting while the content duration is unknown or infinite.
        val dur = player.contentDuration
        if (dur == C.TIME_UNSET || dur.milliseconds.isInfinite()) return
        val posSec = player.currentPosition.coerceIn(0L, dur).milliseconds.toDouble(DurationUnit.SECONDS)
        val durSec = dur.milliseconds.toDouble(DurationUnit.SECONDS)
        val videoAnalytics = tracker as VideoAnalyticsImpl
        val video = videoAnalytics.video ?: return
        if (!video.isPlaying || durSec == 0.0) return
        // Truncates to whole seconds; for example, 3700 ms gives second 3.
        val position = posSec.toLong()
        val duration = durSec.toLong()
        // Counts each newly reached whole second of playback
        if (position == video.lastPosition || position == 0L) return
        video.lastPosition = position
        video.secondsWatched += 1L
        video.maxPointsSeen.add(position.toInt())
        videoAnalytics.session?.let { it.totalPlayTime += 1L }
        val analyticsTracker = videoAnalytics.analyticsTracker
        // The `play` event goes out on the third counted second.
        if (!video.playEventSent && video.secondsWatched.toInt() >= 3) {
            val current = videoAnalytics.video
            val id = current?.id ?: ""
            val tag = current?.playlistId ?: ""
            val playInfo = current?.previousVideoId ?: ""
            val data = videoAnalytics.storage.json.toJsonClass(PlayData::class.java, PlayData(playInfo))
            analyticsTracker.enqueueEvent(
                AnalyticsEvent(
                    groupId = "vg-video",
                    eventId = "play",
                    data = data,
                    type = videoAnalytics.playSource.name,
                    itemId = id,
                    sessionTime = videoAnalytics.session?.startTime,
                    tag = tag,
                ),
            )
            video.playEventSent = true
            videoAnalytics.session?.uniqueVideos?.add(video.id ?: "")
        }
        // For a 125-second video this fires at 115 counted seconds. For an 8-second video the
        // threshold is -2, so it fires on the first counted second.
        if (!video.completeEventSent && video.secondsWatched >= duration - 10L) {
            val current = videoAnalytics.video
            val videoDuration = current?.duration ?: 0L
            val id = current?.id.toString()
            val sessionStartTime = videoAnalytics.session?.startTime
            val tag = videoAnalytics.video?.playlistId
            analyticsTracker.enqueueEvent(
                AnalyticsEvent(
                    groupId = "vg-video",
                    eventId = "complete",
                    value = videoDuration,
                    itemId = id,
                    sessionTime = sessionStartTime,
                    tag = tag,
                ),
            )
            video.completeEventSent = true
            videoAnalytics.session?.let { it.completedVideos += 1L }
        }
        // Saves the tracker after every counted second.
        videoAnalytics.save()
    }

    fun reportComplete() {
        val dur = player.contentDuration
        val videoAnalytics = tracker as VideoAnalyticsImpl
        // The position is sent only in the `Cinema` play source, on the tracker's own scope, but
        // `positionReported` is set for every source.
        if (!positionReported && dur != C.TIME_UNSET && !dur.milliseconds.isInfinite()) {
            positionReported = true
            val durSec = dur.milliseconds.toDouble(DurationUnit.SECONDS)
            val posSec = player.currentPosition.coerceIn(0L, dur).milliseconds.toDouble(DurationUnit.SECONDS)
            if (videoAnalytics.playSource == PlaySource.Cinema) {
                videoAnalytics.scope.launch {
                    videoAnalytics.reportPositionSeconds(posSec = posSec, durationSec = durSec)
                }
            }
        }
        completeSent = true
        // In the cinema, the pending callback receives the event once and is then
        // cleared. Otherwise the event is tracked directly.
        if (videoAnalytics.playSource == PlaySource.Cinema) {
            videoAnalytics.pendingEventCallback?.invoke(videoAnalytics.createEvent(TrackEvent.Complete))
            videoAnalytics.pendingEventCallback = null
        } else {
            videoAnalytics.trackEvent(TrackEvent.Complete)
        }
        onPlaybackComplete(videoId)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Polling starts only on the first `onEvents` call that sees content playing, so at most
        // one poll job exists at a time.
        if (player.isPlaying && !isAdPlaying()) {
            if (!isAdBreakActive) {
                // For example, 125000 ms gives 125. An unset duration gives 0, and then a video
                // whose id is unchanged keeps its stored duration.
                val adBreakDurationSec = player.contentDuration.takeIf { it != C.TIME_UNSET }
                    ?.milliseconds
                    ?.toInt(DurationUnit.SECONDS)
                    ?: 0
                val title = videoId
                (tracker as VideoAnalyticsImpl).video?.apply {
                    if (id != title || adBreakDurationSec.seconds.isPositive()) {
                        id = title
                        duration = adBreakDurationSec.toLong()
                    }
                    isPlaying = true
                }
                isAdBreakActive = true
                // Polls playback progress while content is playing
                pollJob = scope.launch {
                    while (true) {
                        // The loop ends only when `pollJob` is cancelled, either in the branch
                        // below or in `release`.
                        delay(POLL_INTERVAL)
                        reportProgress()
                    }
                }
            }
        } else if (isAdBreakActive) {
            // A last progress check runs before stopping, so a second reached since the previous
            // poll is still counted.
            reportProgress()
            isAdBreakActive = false
            pollJob?.cancel()
            (tracker as VideoAnalyticsImpl).video?.isPlaying = false
        }
        if (player.playbackState == Player.STATE_ENDED) {
            if (!isAdPlaying() && !completeSent && !hasPendingPostRoll()) reportComplete()
        } else {
            // Leaving the ended state re-arms `reportComplete`, so playing to the end again
            // reports again.
            completeSent = false
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Both flags are reset for every transition, including manual ones, before the callback
        // runs.
        positionReported = false
        completeSent = false
        onMediaItemChanged()
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && mediaItem != null) {
            // Only automatic advances with a non-blank media id update the tracker and `videoId`;
            // other transitions keep the current id.
            val id = mediaItem.mediaId?.takeIf { !it.isBlank() } ?: return
            val videoAnalytics = tracker as VideoAnalyticsImpl
            videoAnalytics.playSource = PlaySource.AutoPlayNext
            videoAnalytics.trackEvent(TrackEvent.NewVideoStart)
            // The tracker keeps the previous video's id as this one's previous, from the playlist
            // (lastMediaId) that autoplays.
            videoAnalytics.onVideoSelected(id, videoAnalytics.playSource, lastMediaId)
            onPlaylistItemEvent(id)
            videoId = id
        }
    }

    /** The previous and next buttons start the video they pick: by a button, for the tracker. */
    fun onPreviousButtonTapped() {
        (tracker as VideoAnalyticsImpl).playSource = PlaySource.PlayButton
    }

    fun onNextButtonTapped() = onPreviousButtonTapped()

    companion object {
        // Sets both the progress polling rate and how often each whole second is sampled.
        internal val POLL_INTERVAL = 200.milliseconds
    }
}
