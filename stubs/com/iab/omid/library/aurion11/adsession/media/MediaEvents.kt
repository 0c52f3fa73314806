// Stand-in for the Open Measurement SDK's media events (the SDK is not served): keeps the last
// playback event and volume, and reports nothing.
package com.iab.omid.library.aurion11.adsession.media

import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.Owner

class MediaEvents private constructor() {
    var lastEvent: String? = null
        private set
    var volume = 1f
        private set

    fun start(duration: Float, mediaPlayerVolume: Float) {
        require(duration > 0f) { "Invalid Media duration" }
        volume = checkVolume(mediaPlayerVolume)
        lastEvent = "start"
    }

    fun firstQuartile() { lastEvent = "firstQuartile" }

    fun midpoint() { lastEvent = "midpoint" }

    fun thirdQuartile() { lastEvent = "thirdQuartile" }

    fun complete() { lastEvent = "complete" }

    fun pause() { lastEvent = "pause" }

    fun resume() { lastEvent = "resume" }

    fun skipped() { lastEvent = "skipped" }

    fun volumeChange(mediaPlayerVolume: Float) {
        volume = checkVolume(mediaPlayerVolume)
        lastEvent = "volumeChange"
    }

    fun adUserInteraction(interactionType: InteractionType) {
        lastEvent = "adUserInteraction"
    }

    private fun checkVolume(value: Float): Float {
        require(value in 0f..1f) { "Invalid Media volume" }
        return value
    }

    companion object {
        @JvmStatic
        fun createMediaEvents(adSession: AdSession): MediaEvents {
            check(adSession.configuration.mediaEventsOwner == Owner.NATIVE) { "Cannot create MediaEvents for JavaScript AdSession" }
            check(!adSession.started) { "MediaEvents must be created before the AdSession starts" }
            return MediaEvents()
        }
    }
}
