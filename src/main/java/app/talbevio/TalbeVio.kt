package app.talbevio

/**
 * The DSP manual news, opened from the news button in place of the legacy manual news.
 */
interface TalbeVio {
    /** Loads the next creative; true when one is ready to show. */
    suspend fun loadNext(): Boolean

    fun show(onShown: () -> Unit)

    fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?)
}
