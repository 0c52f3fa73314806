/*
 * Reads any JSON token into an RtbField and writes its held value back as raw JSON.
 */
package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import rtbrequest.RtbField

internal class RtbFieldAdapter {

    @FromJson fun fromJson(reader: JsonReader): RtbField? {
        return when(reader.peek()) {
            JsonReader.Token.STRING -> {
                RtbField(reader.nextString())
            }
            JsonReader.Token.NUMBER -> {
                // Taking the number as text lets it narrow: 42 becomes Int, 3000000000 (beyond Int
                // range) becomes Long, 1.5 becomes Double.
                val string = reader.nextString()
                // Int is tried first, then Long, then Double. If all give null, the cast below
                // throws.
                val value = string.toIntOrNull() ?: string.toLongOrNull() ?: string.toDoubleOrNull()
                RtbField(value as Any)
            }
            else -> {
                // Null, booleans, arrays and objects go through readJsonValue as generic values.
                RtbField(reader.readJsonValue())
            }
        }
    }

    @ToJson fun toJson(writer: JsonWriter, value: RtbField?) {
        writer.jsonValue(value?.value)
    }
}
