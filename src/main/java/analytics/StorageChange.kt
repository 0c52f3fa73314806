package analytics

import analytics.event.OutgoingEvent

/** A change of the events that [EventStorageImpl] keeps. */
sealed class StorageChange(val event: OutgoingEvent)

class EventAdded(event: OutgoingEvent) : StorageChange(event)

class EventRemoved(event: OutgoingEvent) : StorageChange(event)
