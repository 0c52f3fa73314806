package app.tracing

/**
 * One trace: its start time, optional cookie and trace type.
 */
internal data class TrackingState(
    val startTimestamp: Long,
    val traceCookie: Int?,
    val traceType: TraceMode,
)

/** How a span is traced: a thread-bound section or an async section with a cookie. */
enum class TraceMode { SYNC, ASYNC }
