package renderer.flow

import app.async.TaskExecutor
import events.ClientLifecycleEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RendererEventBus(
    private val taskExecutor: TaskExecutor
    ) {
    /**
     * Without replay or buffer, items emitted while nothing is collecting are lost.
     */
    private val events = MutableSharedFlow<ClientLifecycleEvent>()

    /** Collects the emitted items on the executor's scope and passes each one to [event]. */
    fun sendEvent(event: (ClientLifecycleEvent) -> Unit) {
        taskExecutor.scope.launch {
            // A newer item cancels a handler still running, and each call adds another collector.
            events.collectLatest { event(it) }
        }
    }

    fun post(item: ClientLifecycleEvent) {
        taskExecutor.scope.launch {
            events.emit(item)
        }
    }
}
