/*
 * Suspending wrapper that passes the media events to the controller's completeMediaAdEvent.
 */
package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

suspend fun completeMediaEventCoroutine(controller: OmAdSessionManager, mediaEvents: MediaEvents) {
    controller.completeMediaAdEvent(mediaEvents)
}
