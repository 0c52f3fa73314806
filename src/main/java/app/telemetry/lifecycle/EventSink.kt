package app.telemetry.lifecycle

/** Receives the SDK's lifecycle events. */
interface EventSink {
    fun track(event: LifecycleEvent)
}
