/*
 * Broadcasts events only to current collectors, with no replay; up to 16 pending events are
 * buffered, and the oldest is dropped, so tryEmit never fails.
 */
package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

internal class SharedEventBus : EventBus {

    private val flow = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override suspend fun emit(event: Event) = flow.emit(event)

    override fun tryEmit(event: Event): Boolean = flow.tryEmit(event)

}
