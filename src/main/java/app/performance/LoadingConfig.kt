package app.performance

/**
 * Measures how long named steps take; a span that is started is ended by [stop] with the same key.
 */
interface LoadingConfig {
    fun isRunning(span: String): Boolean

    fun startAsync(span: String)

    fun stop(uniqueKey: String, span: String)

    fun <T> measureSync(span: String, block: () -> T): T

    suspend fun <T> measureSuspend(span: String, block: suspend () -> T): T

    companion object {
        const val APP_LOADING = "AppLoading"
    }
}
