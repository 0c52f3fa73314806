package video.gallery.tracker

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import tracking.PlaySource

/**
 * The video gallery's state (session, screen, video, ads, event sequence). MainActivity reads it
 * back from [storage] and observes it; it is saved whenever the activity stops.
 */
class VideoGalleryTrackerImpl(val storage: TrackerStorage) : VideoGalleryTracker, DefaultLifecycleObserver {
    var sequence = 0L
    var session: Session? = null
    var video: Video? = null
    var ads: Ads? = null
    var screen: Screen? = null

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

    private fun save() {
        storage.save(TrackerKey.Sequence, sequence)
        storage.save(TrackerKey.Session, session)
        storage.save(TrackerKey.Video, video)
        storage.save(TrackerKey.Ad, ads)
        storage.save(TrackerKey.Screen, screen)
    }
}
