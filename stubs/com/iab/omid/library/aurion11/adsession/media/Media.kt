// Stand-in for the Open Measurement SDK's media settings (the SDK is not served).
package com.iab.omid.library.aurion11.adsession.media

enum class Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }

enum class InteractionType { CLICK, INVITATION_ACCEPTED }

class VastProperties private constructor(val isSkippable: Boolean, val skipOffset: Float?, val isAutoPlay: Boolean, val position: Position) {
    companion object {
        @JvmStatic
        fun createVastPropertiesForSkippableMedia(skipOffset: Float, isAutoPlay: Boolean, position: Position) =
            VastProperties(true, skipOffset, isAutoPlay, position)

        @JvmStatic
        fun createVastPropertiesForNonSkippableMedia(isAutoPlay: Boolean, position: Position) =
            VastProperties(false, null, isAutoPlay, position)
    }
}
