package app.telemetry3

/**
 * Where each kind of telemetry event goes, below the telemetry URL. The server's paths are not in
 * the tree (guess): every kind goes to the URL that the config names, and the payload tells them apart.
 */
enum class DeliveryEndpoint(val path: String) {
    INIT(""),
    FAILURE(""),
    LIFECYCLE(""),
}
