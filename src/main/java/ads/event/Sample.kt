package ads.event

/**
 * Record of one interval handed in and the estimate that follows it.
 */
data class Sample(
    /** The interval handed in, in seconds. */
    val intervalSecs: Double,
    /** True when the interval was discarded. */
    val discarded: Boolean,
    /** The resulting EMA estimate in seconds. */
    val emaSecs: Double
)
