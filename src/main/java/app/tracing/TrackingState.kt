package app.tracing

/**
 * One trace: its start time, optional cookie and trace type.
 */
internal data class TrackingState(
    val startTimestamp: Long,
    val traceCookie: Int?,
    val traceType: TraceType,
)
