/*
 * Maps the kind returned by reader.y() to a SettingValue subtype, taking the value from the
 * reader's matching accessor; any other kind throws IllegalStateException.
 */
package app.gamecenter

import app.gamecenter.value.BooleanValue
import app.gamecenter.value.DoubleValue
import app.gamecenter.value.LongValue
import app.gamecenter.value.SettingValue
import app.gamecenter.value.StringValue2
import dn.v_2
import dn.w_2

internal fun readPropertyValue(reader: w_2): SettingValue {
    return when (reader.y()) {
        v_2.STRING -> StringValue2(reader.w())
        v_2.BOOLEAN -> BooleanValue(reader.o())
        v_2.NUMBER -> {
            val textValue = reader.w()!!
            // Numeric text containing '.', 'e' or 'E' becomes a double, so "2e3" gives
            // DoubleValue(2000.0) and "42" gives LongValue(42). An integer outside Long range
            // throws NumberFormatException.
            val hasFractionOrExponent = textValue.any { c -> c == '.' || c == 'e' || c == 'E' }
            if (hasFractionOrExponent) {
                val doubleValue = textValue.toDouble()
                return DoubleValue(doubleValue)
            } else {
                val longValue = textValue.toLong()
                return LongValue(longValue)
            }
        }

        else -> throw IllegalStateException("Game stats properties only support strings, integers, doubles, and booleans")
    }
}
