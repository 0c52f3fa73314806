/*
 * Broadcasts Event values to whoever is collecting the shared flow, through either a suspending or
 * a non-suspending emit.
 */
package events2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventEmitter : EventSource {

    /**
     * There is no replay, so events sent while nothing collects are lost. With DROP_OLDEST and 16
     * spare slots, emitting never waits; a collector that falls 16 behind loses its oldest events.
     */
    val events: MutableSharedFlow<Event> = MutableSharedFlow(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    suspend fun emit(event: Event) = events.emit(event)

    /**
     * Always returns true, because overflow drops the oldest buffered event instead of refusing
     * the new one.
     */
    fun tryEmit(event: Event) = events.tryEmit(event)
}
