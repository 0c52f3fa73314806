package app.felis.startup

// Discards every emitted value.
class DeferredEventCollector : es.m_2<Any?> {
    /**
     * Returns at once, so collecting with this runs the upstream flow only for its side effects.
     */
    override suspend fun emit(value: Any?) {
    }
}
