package app.telemetry3

/** Sends one encrypted telemetry payload; the raw one is for logs. */
interface DependencyProvider {
    fun dispatch(encryptedPayload: String, rawPayload: String)
}
