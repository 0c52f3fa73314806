package app.hosts

/**
 * The https hosts that init() was given (SdkInitializer.validateHostUrls); config and telemetry URLs
 * are read from here.
 */
object HostUrls {
    @Volatile
    var urls: List<String> = emptyList()
}
