package app.math

import kotlin.math.roundToLong

object MathUtils {
    /** The nearest whole number, halves up: 149.5 gives 150. */
    fun roundValue(value: Double) = value.roundToLong()

    /** The nearest whole number, halves up: 12.5f gives 13. */
    fun round(value: Float) = Math.round(value)
}
