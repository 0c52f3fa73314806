package ads.schedule

import kotlinx.coroutines.delay

/**
 * Reports the tracker's progress at a fixed interval for as long as its ad
 * break is active.
 */
internal suspend fun pollLoop(tracker: VideoGalleryTracker) {
    // The flag is checked before each report, so an inactive break reports nothing more.
    while (tracker.isAdBreakActive) {
        tracker.reportProgress()
        delay(VideoGalleryTracker.POLL_INTERVAL)
    }
}
