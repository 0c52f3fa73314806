package app.telemetry

import dn.C_2
import dn.q_2
import dn.w_2
import java.math.BigDecimal

/**
 * Non-decimal input makes the BigDecimal constructor throw NumberFormatException.
 */
class BigDecimalJsonAdapter : q_2<BigDecimal>() {
    override fun fromJson(reader: w_2): BigDecimal {
        val stringValue = reader.w()
        return BigDecimal(stringValue)
    }

    override fun toJson(writer: C_2, value: BigDecimal?) {
        if (value == null) {
            writer.q()
        } else {
            writer.y(value)
        }
    }
}
