/*
 * Parses a JSON value into a `ValueList`, wrapping a lone value in a one-element list so that
 * callers always get a list or null. Writing is not supported.
 */
package app.network6

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** Reads either a JSON array or a single value into a [ValueList]. */
class ArrayListAdapter : JsonAdapter<ValueList>() {
    override fun fromJson(reader: JsonReader): ValueList? {
        return when (reader.peek()) {
            JsonReader.Token.NULL -> {
                // The null token must be consumed so the reader can move on to the next value.
                reader.nextNull<Any>()
                null
            }
            // For example, `[1,"a"]` yields two elements and `[]` yields an empty list.
            JsonReader.Token.BEGIN_ARRAY -> ValueList().apply {
                reader.beginArray()
                while (reader.hasNext()) {
                    add(reader.readJsonValue())
                }
                reader.endArray()
            }
            else -> ValueList().apply { add(reader.readJsonValue()) }
        }
    }

    override fun toJson(writer: JsonWriter, value: ValueList?) {
        // Any attempt to serialize a `ValueList` with this adapter throws.
        throw IllegalStateException("serializing is not supported")
    }
}
