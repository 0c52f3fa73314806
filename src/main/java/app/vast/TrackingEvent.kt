package app.vast

/** The VAST tracking events, each with the name that a Tracking element's event attribute gives. */
enum class TrackingEvent(val eventName: String) {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    SKIP("skip"),
    CLOSE("close"),
    FULLSCREEN("fullscreen");

    companion object {
        val all = entries
    }
}
