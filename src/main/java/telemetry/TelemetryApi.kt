package telemetry

/** The SDK's telemetry: init, heartbeat and failure events, sent once the config allows them. */
interface TelemetryApi {
    fun init()

    /** Sends the init event for an init that the publisher's API call started. */
    fun apiSdkInit()

    fun reportFailure(message: String?)

    /** Cancels the work in flight, so that a later [init] starts afresh. */
    fun reset()
}
