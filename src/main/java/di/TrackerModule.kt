package di

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import video.gallery.VideoGalleryHolder

/** Hands the video gallery's screens the one process-wide gallery tracker. */
object TrackerModule {
    fun provideTracker(): VideoGalleryTracker = VideoGalleryHolder.tracker()
}
