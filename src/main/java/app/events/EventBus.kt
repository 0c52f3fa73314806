package app.events

/** Publishes app events to whoever listens on the bus. */
interface EventBus {
    suspend fun emit(event: Event)

    fun tryEmit(event: Event): Boolean
}
