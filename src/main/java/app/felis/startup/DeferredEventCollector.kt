package app.felis.startup

import kotlinx.coroutines.flow.FlowCollector

// Discards every emitted value.
class DeferredEventCollector : FlowCollector<Any?> {
    /**
     * Returns at once, so collecting with this runs the upstream flow only for its side effects.
     */
    override suspend fun emit(value: Any?) {
    }
}
