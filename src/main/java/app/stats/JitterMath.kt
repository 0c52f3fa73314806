package app.stats

import app.tree.TreeRegistry

/** Bounds for jittering a value by a percentage either side. */
object JitterMath {
    /** True when [percent] is a fraction in [0, 1]; otherwise logs [name] and gives false. */
    fun isValidPercent(percent: Double, name: String): Boolean =
        (percent in 0.0..1.0).also { if (!it) warn("$name must be in [0, 1], got $percent") }

    /**
     * The range from [value] less [lowerPercent] of it to [value] plus [upperPercent] of it, or
     * null when the value is not finite or the range is empty.
     */
    fun bounds(value: Double, lowerPercent: Double, upperPercent: Double): Pair<Double, Double>? {
        if (!value.isFinite()) return null
        val low = value * (1.0 - lowerPercent)
        val high = value * (1.0 + upperPercent)
        return if (low < high) low to high else null
    }

    fun warn(message: String) {
        TreeRegistry.nullTree.tag("jitter").warn(message)
    }
}
