package loadstate

/** One ad load: its [id], the [session] it runs in and the [loadState] that reports its outcome. */
class AdLoader(val id: String, val session: LoadSession, val loadState: Any) {
    @Volatile var completed = false
        private set

    /** Ends the load, whatever its outcome. */
    fun complete() {
        completed = true
    }
}

/** Targets and timing of a load; [isMultiLoad] when several ad units are loaded at once. */
class LoadSession(
    val adUnits: List<String>,
    val networkId: String?,
    val requestTime: Long,
    val timeout: Long,
    val isMultiLoad: Boolean,
) {
    private val start = System.currentTimeMillis()

    fun startTime() = start

    fun endTime() = System.currentTimeMillis()

    fun elapsedTime() = endTime() - start
}
