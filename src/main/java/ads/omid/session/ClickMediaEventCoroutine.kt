package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents

/**
 * Forwards the click media event to the controller without switching dispatcher.
 */
suspend fun clickMediaEventCoroutine(controller: OmidVerificationScriptClient, mediaEvents: MediaEvents) {
    controller.clickMediaAdEvent(mediaEvents)
}
