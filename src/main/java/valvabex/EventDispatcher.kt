/*
 * Publishes storage lifecycle events through a shared flow, launching each emit and each collector
 * in the scope of the config, which must be a ScopeHolder. The flow has no replay, so a collector
 * that starts later misses earlier events.
 */
package valvabex

import appconfig.Config
import appconfig.ScopeHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EventDispatcher(
    private val scopeProvider: Config
) {
    private val events = MutableSharedFlow<StorageLifecycleEvent>()

    fun collectFrom(listener: (StorageLifecycleEvent) -> Unit) {
        (scopeProvider as ScopeHolder).scope.launch {
            events.collectLatest { listener(it) }
        }
    }

    fun emit(event: StorageLifecycleEvent) {
        (scopeProvider as ScopeHolder).scope.launch {
            events.emit(event)
        }
    }
}
