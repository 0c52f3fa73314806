package ads.error

/**
 * Operation of an adapter that failed.
 */
enum class AdapterLoadError {
    LOAD,
}
