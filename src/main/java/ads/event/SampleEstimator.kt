package ads.event

import kotlin.time.DurationUnit

class SampleEstimator(
    val now: () -> Long,
    private val sampleSource: ShowIntervalEmaSink? = null
) {
    /** Last recorded tick of [now], or null. */
    var lastUpdated: Long? = null

    /** Interval estimate in seconds, seeded from [sampleSource] when it holds a usable value. */
    var sampledValue: Double? =
        sampleSource?.let {
            // Non-numeric, non-finite, zero or negative stored values leave the seed null. The
            // upper bound here is Double.MAX_VALUE, not maxSampleSecs.
            it.read()?.toDoubleOrNull()
                ?.takeIf { sample -> isUsableSample(sample, Double.MAX_VALUE) }
        }

    /**
     * The interval estimate in seconds: the sampled value if any, else the configured interval times the cache size
     * over the scale factor.
     */
    fun estimate(configuration: YieldConfig): Double {
        sampledValue?.let { return it }

        // A cache size of 0 or less counts as 1.
        val slotsPerInterval = configuration.cacheSize.coerceAtLeast(1)
        // A missing, non-finite or non-positive scale factor counts as 1.
        val bids = configuration.scaleFactor?.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
        val intervalSecs = configuration.intervalTicks.toDouble(DurationUnit.SECONDS)

        // For example, intervalTicks of 2 s, cacheSize 3 and scaleFactor 1.5 give 2 * 3 / 1.5 = 4
        // s.
        return intervalSecs * slotsPerInterval / bids
    }

    /**
     * Takes the time since the previous call as one show interval and folds it into the EMA with the
     * configured decay, storing the EMA in [sampleSource]. Returns null on the first call; an interval
     * above maxSampleSecs (default [AdCacheEngine.MAX_SHOW_INTERVAL]) is reported as discarded.
     */
    fun sampleCurrentInterval(configuration: YieldConfig): Sample? {
        val current = now()
        val previous = lastUpdated
        lastUpdated = current
        previous ?: return null
        val intervalSecs = (current - previous) / 1000.0
        val maxSecs = configuration.maxSampleSecs ?: AdCacheEngine.MAX_SHOW_INTERVAL.toDouble(DurationUnit.SECONDS)
        if (!isUsableSample(intervalSecs, maxSecs)) return Sample(intervalSecs, true, emaSeconds(configuration))
        val ema = sampledValue?.let { it + configuration.decayFactor * (intervalSecs - it) } ?: intervalSecs
        sampledValue = ema
        sampleSource?.write(ema.toString())
        return Sample(intervalSecs, false, ema)
    }

    /** The show-interval EMA in seconds, or the configured estimate before any sample. */
    fun emaSeconds(configuration: YieldConfig): Double = estimate(configuration)

    private companion object {
        /**
         * The upper bound is inclusive.
         */
        fun isUsableSample(sample: Double, maxSampleSecs: Double): Boolean = sample.isFinite() && sample > 0.0 && sample <= maxSampleSecs
    }
}
