package ads.event

/** The cache is being cleared: the engine stops launching loads and drops what it holds. */
internal data object TickEvent : AdEvent
