/*
 * Moshi adapter that reads a BigDecimal from a JSON string and writes it back as a JSON number,
 * writing null for a null value.
 */
package app.telemetry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

class BigDecimalJsonAdapter : JsonAdapter<BigDecimal>() {
    override fun fromJson(reader: JsonReader): BigDecimal {
        // The whole token is parsed by BigDecimal's string constructor, so "12.50" keeps its scale
        // of 2; text that is not a number throws NumberFormatException.
        val stringValue = reader.nextString()
        return BigDecimal(stringValue)
    }

    override fun toJson(writer: JsonWriter, value: BigDecimal?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }
}
