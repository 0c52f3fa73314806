package app.tracing

/**
 * Times named spans and records counters; PerformanceTracker is the implementation.
 */
interface SchedulerHolder {
    fun isRunning(span: String): Boolean

    fun recordCounter(value: Long, name: String)

    fun startAsync(span: String)

    fun <T> trace(span: String, block: () -> T): T

    suspend fun <T> traceSuspend(span: String, block: suspend () -> T): T
}
