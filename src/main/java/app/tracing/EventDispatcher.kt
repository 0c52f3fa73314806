package app.tracing

/** Takes the app's state changes for error-report metadata. */
interface EventDispatcher {
    fun trackAppState(event: AdEventType)
}
