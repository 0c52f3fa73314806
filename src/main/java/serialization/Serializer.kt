package serialization

import org.json.JSONObject

/** Turns loaded data (maps, lists, plain values) into JSON text. */
object Serializer {
    fun serialize(data: Any?): String = JSONObject.wrap(data).toString()
}
