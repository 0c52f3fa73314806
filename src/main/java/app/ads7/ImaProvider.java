/*
 * Gets the tracker from TrackerModule.INSTANCE, hands it to e_2.h, and then returns that same
 * tracker to the caller.
 */
package app.ads7;

import inject.Provider2;
import di.TrackerModule;
import com.google.ads.interactivemedia.v3.impl.e_2;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;

public abstract class ImaProvider implements Provider2 {

    public static VideoGalleryTracker createController() {
        VideoGalleryTracker tracker = TrackerModule.INSTANCE.provideTracker();
        e_2.h(tracker);
        return tracker;
    }
}
