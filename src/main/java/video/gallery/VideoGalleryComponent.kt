package video.gallery

import app.scope.ScopeProvider
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import javax.inject.Provider
import video.gallery.tracker.TrackerStorage
import video.gallery.tracker.VideoGalleryTrackerImpl

/** What the video gallery takes from the process core; one a process (see [VideoGalleryHolder]). */
class VideoGalleryComponent(core: CoreComponentImpl) {
    val coroutineProvider: ScopeProvider = ScopeProvider.instance()

    /** One tracker, whose state is kept in the gallery's own preferences. */
    val tracker: Provider<VideoGalleryTracker> = DoubleCheck.provider(Provider {
        VideoGalleryTrackerImpl(
            TrackerStorage(DoubleCheck.lazy(SharedPreferencesProvider { core.context }), core.jsonParser()),
            core.analyticsTrackerProvider.get(), core.coroutineScopeProvider.get(),
        )
    })
}
