package app.autonews

/**
 * The DSP auto news: loaded ahead, then shown in place of the legacy auto news.
 */
interface AutoNews {
    /** Loads the next creative; true when one is ready to show. */
    suspend fun loadNext(): Boolean

    fun show(onShown: () -> Unit)

    /** True while the DSP auto news stands in for the legacy one, whose readiness then goes unreported. */
    suspend fun isNewsBlocked(): Boolean

    fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?)
}
