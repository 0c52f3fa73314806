package video.gallery.tracker

import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen as ScreenModel
import com.ixtenix.felis.videogallery.core.tracker.model.Session as SessionModel
import com.ixtenix.felis.videogallery.core.tracker.model.Video as VideoModel

/** The parts of the video gallery tracker's state that outlive the process, with their stored types. */
enum class TrackerKey(val type: Class<*>) {
    Sequence(Long::class.javaObjectType),
    Session(SessionModel::class.java),
    Video(VideoModel::class.java),
    Ad(Ads::class.java),
    Screen(ScreenModel::class.java),
}
