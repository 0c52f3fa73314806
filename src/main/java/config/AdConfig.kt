package config

/**
 * The app's ad settings from the remote config; load waits for the config and returns it.
 */
interface AdConfig {
    suspend fun load(): Any?
}
