package app.performance

enum class SpanKind { SYNC, ASYNC }

/** A span that has started and not yet stopped; [asyncId] is set for ASYNC spans only. */
data class RunningSpan(val startTime: Long, val asyncId: Int?, val kind: SpanKind)
