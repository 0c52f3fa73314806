/*
 * Suspending wrapper that passes the media events to the controller's clickMediaAdEvent.
 */
package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

suspend fun clickMediaEventCoroutine(controller: OmAdSessionManager, mediaEvents: MediaEvents) {
    controller.clickMediaAdEvent(mediaEvents)
}
