package utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Number formatting for the ad event reports. */
object ResultUtils {
    /** [value] with at most four decimals, rounded half down, with a dot separator: 1.234567 gives "1.2346". */
    fun roundValue(value: Double): String =
        DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH)).apply { roundingMode = RoundingMode.HALF_DOWN }.format(value)
}
