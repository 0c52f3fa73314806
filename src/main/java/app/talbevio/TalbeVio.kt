package app.talbevio

/**
 * The DSP manual news, opened from the news button in place of the legacy manual news.
 */
interface TalbeVio {
    /** Loads the next creative; true when one is ready to show. */
    suspend fun loadNext(): Boolean

    fun show(onShown: () -> Unit)

    /** The loaded creative's news button icon, a local file path; null while none is loaded. */
    val iconPath: String?

    fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?)
}
