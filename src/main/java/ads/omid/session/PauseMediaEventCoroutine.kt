package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

/**
 * Suspending wrapper that passes the media events to the controller's pauseMediaAdEvent.
 */
suspend fun pauseMediaEventCoroutine(controller: OmAdSessionManager, mediaEvents: MediaEvents) {
    controller.pauseMediaAdEvent(mediaEvents)
}
