package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

/**
 * Suspending wrapper that passes the media events to the controller's midMediaAdEvent.
 */
suspend fun midMediaEventCoroutine(controller: OmAdSessionManager, mediaEvents: MediaEvents) {
    controller.midMediaAdEvent(mediaEvents)
}
