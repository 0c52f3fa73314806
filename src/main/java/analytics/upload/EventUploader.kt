package analytics.upload

import analytics.event.OutgoingEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads stored events one at a time on [singleScope] through [upload]; an event removed from
 * storage before its turn is not uploaded.
 */
class EventUploader(val singleScope: CoroutineScope, private val upload: suspend (OutgoingEvent) -> Unit) {
    private val removed = HashSet<OutgoingEvent>()

    suspend fun onEventAdded(event: OutgoingEvent) {
        if (!removed.remove(event)) upload(event)
    }

    fun onEventRemoved(event: OutgoingEvent) {
        removed.add(event)
    }
}
