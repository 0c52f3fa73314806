package app.sdk

/** The SDK's app key, once the publisher has given it; telemetry payloads carry it. */
object SdkState {
    @Volatile
    var appKey: String? = null
}
