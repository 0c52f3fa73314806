package ads.event

/** A show was requested from the cache; the engine samples the interval between shows. */
internal data object DrainEvent : AdEvent
