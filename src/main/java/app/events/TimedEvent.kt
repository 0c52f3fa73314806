package app.events

/** An event that carries a time value. */
internal interface TimedEvent
