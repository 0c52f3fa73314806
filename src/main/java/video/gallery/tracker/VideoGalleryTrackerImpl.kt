package video.gallery.tracker

import android.os.SystemClock
import app.ads.config.AnalyticsEvent
import app.analytics.Analytics
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import kotlinx.coroutines.CoroutineScope
import tracking.PlaySource
import tracking.TrackEvent

/**
 * The video gallery's state (session, screen, video, ads, event sequence). MainActivity reads it
 * back from [storage] and observes it; it is saved whenever the activity stops.
 */
class VideoGalleryTrackerImpl(
    val storage: TrackerStorage,
    val analyticsTracker: Analytics,
    val scope: CoroutineScope,
) : VideoGalleryTracker, DefaultLifecycleObserver {
    var sequence = 0L
    var session: Session? = null
    var video: Video? = null
    var ads: Ads? = null
    var screen: Screen? = null

    /** What starts the next video; the player's autoplay and the cinema set it. */
    var playSource = PlaySource.PlayButton

    /** The cinema's video, whether it started, and what the cinema is told when it finished. */
    var videoId = ""
    var started = false
    var onVideoFinished: (String) -> Unit = {}

    /** Takes the next completed video's event instead of the analytics, once. */
    var pendingEventCallback: ((AnalyticsEvent) -> Unit)? = null

    fun createEvent(event: TrackEvent) = AnalyticsEvent(
        groupId = "vg-video", eventId = event.name, type = playSource.name, itemId = video?.id ?: videoId,
        sessionTime = session?.startTime, tag = video?.playlistId,
    )

    /** Sends [event] for the current video, and gives that video's id. */
    fun trackEvent(event: TrackEvent): String {
        analyticsTracker.enqueueEvent(createEvent(event))
        return video?.id ?: videoId
    }

    /** Where the current video was left, and its duration, in seconds. */
    fun reportPositionSeconds(posSec: Double, durationSec: Double) {
        video?.apply {
            lastPosition = posSec.toLong()
            duration = durationSec.toLong()
        }
        save()
    }

    /** The restored timers count from now: time while the process was gone is not counted. */
    fun onRestored() = restartTimers()

    override fun onScreenOpen(screen: VideoGalleryTracker.Screen, source: String?) {
        if (session == null) session = Session(source = source)
        this.screen = Screen(current = screen, previous = this.screen?.current)
        save()
    }

    override fun onVideoSelected(videoId: String, selectionSource: PlaySource, source: String?) {
        video = Video(id = videoId, playSource = selectionSource, previousVideoId = video?.id)
        save()
    }

    override fun onStart(owner: LifecycleOwner) = restartTimers()

    override fun onStop(owner: LifecycleOwner) {
        listOfNotNull(session, ads, screen).forEach { it.updateElapsedTime() }
        save()
    }

    private fun restartTimers() {
        val now = SystemClock.elapsedRealtime()
        listOfNotNull(session, ads, screen).forEach { it.startTime = now }
    }

    fun save() {
        storage.save(TrackerKey.Sequence, sequence)
        storage.save(TrackerKey.Session, session)
        storage.save(TrackerKey.Video, video)
        storage.save(TrackerKey.Ad, ads)
        storage.save(TrackerKey.Screen, screen)
    }
}
