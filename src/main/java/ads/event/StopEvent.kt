package ads.event

/** The ad call is shut down: the engine stops for good. */
internal data object StopEvent : AdEvent
