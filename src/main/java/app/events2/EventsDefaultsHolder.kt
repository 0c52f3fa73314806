package app.events2

/**
 * Holder class without members of its own.
 */
class EventsDefaultsHolder
