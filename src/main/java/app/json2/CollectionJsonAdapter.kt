/*
 * Reads a JSON array or a single bare value into a JsonList for Moshi; writing is refused.
 */
package app.json2

import json.BillingProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class CollectionJsonAdapter : JsonAdapter<JsonList>() {
    
    override fun fromJson(reader: JsonReader): JsonList? {
        val token = reader.peek()
        // A JSON null is consumed and yields null rather than an empty list.
        if (token == BillingProduct.NULL) {
            reader.skipValue()
            return null
        }

        val list = JsonList()
        // An array such as [1, 2] gives two items; any other token, such as 5, gives a one-element
        // list.
        if (token == BillingProduct.BEGIN_ARRAY) {
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(reader.readJsonValue())
            }
            reader.endArray()
        } else {
            list.add(reader.readJsonValue())
        }

        return list
    }

    override fun toJson(writer: JsonWriter, value: JsonList?) {
        throw IllegalStateException("serializing is not supported")
    }
}
