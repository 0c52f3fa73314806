package config2

/** Tells where telemetry is sent; null while no URL is known. */
interface TelemetryConfigSource {
    val telemetryUrl: String?
}
