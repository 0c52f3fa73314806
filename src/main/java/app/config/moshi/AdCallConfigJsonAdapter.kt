/*
 * Reads and writes AdCallConfig as one JSON object whose "t" string names the subtype. fromJson
 * reads the tag from a look-ahead copy, then hands the untouched reader to the matching subtype
 * adapter. toJson picks the tag and adapter from the runtime subtype and converts the value to a
 * JSON-like object. It then writes the tag plus that object's entries through the map adapter. A
 * subtype adapter is built only when its tag or subtype first shows up.
 */
package app.config.moshi

import com.elvelin.mediation.config.adcall.AdCallConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class AdCallConfigJsonAdapter(
    private val factory: AdCallConfigAdapterFactory,
    private val adAdapterAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val lordeTorAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val hbAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val ansAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val auction2ConfigAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val auction2ParallelAdapter: Lazy<JsonAdapter<AdCallConfig>>,
    private val mapAdapter: Lazy<JsonAdapter<Map<String?, Any?>>>
) : JsonAdapter<AdCallConfig?>() {

    override fun fromJson(reader: JsonReader): AdCallConfig? {
        val tag = factory.readTag(reader)
        // A missing "t" gives a null tag, which falls to else and reports the tag as null. A tag
        // with different case, such as "hb", is rejected the same way.
        return when (tag) {
            "ADAPTER" -> adAdapterAdapter.value.fromJson(reader)
            "HB" -> hbAdapter.value.fromJson(reader)
            "ANS" -> ansAdapter.value.fromJson(reader)
            "A2PBC" -> auction2ConfigAdapter.value.fromJson(reader)
            "A2PBP" -> auction2ParallelAdapter.value.fromJson(reader)
            "YIELD_OPTIMIZER" -> lordeTorAdapter.value.fromJson(reader)
            else -> throw JsonDataException("Unknown AdCallConfig \"t\" tag: $tag")
        }
    }

    override fun toJson(writer: JsonWriter, value: AdCallConfig?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val (tag, payload) = when (value) {
            is AdCallConfig.AdAdapterCallConfig -> "ADAPTER" to adAdapterAdapter.value.toJsonValue(value)
            is AdCallConfig.LordeTorAdCallConfig -> "YIELD_OPTIMIZER" to lordeTorAdapter.value.toJsonValue(value)
            is AdCallConfig.HbAdCallConfig -> "HB" to hbAdapter.value.toJsonValue(value)
            is AdCallConfig.AnsAdCallConfig -> "ANS" to ansAdapter.value.toJsonValue(value)
            is AdCallConfig.Auction2AdCallConfig -> "A2PBC" to auction2ConfigAdapter.value.toJsonValue(value)
            is AdCallConfig.Auction2ParallelAdCallConfig -> "A2PBP" to auction2ParallelAdapter.value.toJsonValue(value)
        }
        // The "t" discriminator goes first, followed by the subtype's own fields
        val out = mutableMapOf<String?, Any?>("t" to tag)
        // If toJsonValue returns something other than a Map, the cast yields null and only the tag
        // is written. A "t" key inside the payload would replace the tag value but keep its first
        // position.
        @Suppress("UNCHECKED_CAST")
        (payload as? Map<String?, Any?>)?.let { out.putAll(it) }
        mapAdapter.value.toJson(writer, out)
    }

}
