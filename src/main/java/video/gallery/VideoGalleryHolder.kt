package video.gallery

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import di.CoreComponent
import di.CoreComponentImpl

/** The video gallery's process-wide component, built on first use from the core component. */
object VideoGalleryHolder {
    @JvmField
    val component: Lazy<Any?> = lazy { VideoGalleryComponent(CoreComponent.requireInstance() as CoreComponentImpl) }

    @JvmStatic
    fun tracker(): VideoGalleryTracker = (component.value as VideoGalleryComponent).tracker.get()
}
