package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

/**
 * Suspending wrapper that passes the media events to the controller's firstMediaAdEvent.
 */
suspend fun firstMediaEventCoroutine(controller: OmAdSessionManager, mediaEvents: MediaEvents) {
    controller.firstMediaAdEvent(mediaEvents)
}
