package analytics

import analytics.event.OutgoingEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/** Keeps the events that wait for upload; [changes] tells of each one stored or removed, for the [listener]. */
class EventStorageImpl {
    /** The uploader told of changes; null while none is attached. */
    var listener: Any? = null
    val changes = MutableSharedFlow<StorageChange>(extraBufferCapacity = Int.MAX_VALUE)
    private val events = ArrayList<OutgoingEvent>()

    fun store(event: OutgoingEvent) {
        synchronized(events) { events.add(event) }
        changes.tryEmit(EventAdded(event))
    }

    fun remove(event: OutgoingEvent) {
        if (synchronized(events) { events.remove(event) }) changes.tryEmit(EventRemoved(event))
    }
}
