/*
 * Converts each AdCacheRetrieverConfig variant to and from a JSON object whose "t" field names the
 * variant. Reading peeks the tag through the factory, then either skips the object and returns the
 * SimpleRetriever singleton or hands the whole object to the QualityFirst adapter. Writing builds
 * a map of the tag plus, for QualityFirst, that adapter's fields, and writes the map with the map
 * adapter.
 */
package app.config.json

import A4.IllegalStateError
import com.elvelin.mediation.config.retriever.AdCacheRetrieverConfig
import com.elvelin.mediation.config.retriever.AdCacheRetrieverConfig.QualityFirst
import com.elvelin.mediation.config.retriever.AdCacheRetrieverConfig.SimpleRetriever
import com.squareup.moshi.JsonAdapter
import dn.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class AdCacheRetrieverConfigAdapter(
    adapterFactory: AdCacheRetrieverConfigAdapterFactory,
    qualityFirstAdapter: Lazy<JsonAdapter<QualityFirst>>,
    mapAdapter: Lazy<JsonAdapter<Map<String, Any?>>>
): JsonAdapter<AdCacheRetrieverConfig>() {
    private val adapterFactory = adapterFactory
    private val qualityFirstAdapter by qualityFirstAdapter
    private val mapAdapter by mapAdapter

    override fun fromJson(reader: JsonReader): AdCacheRetrieverConfig? {
        // The tag comes from a peeked copy, so the reader stays in front of the object and the
        // chosen branch still sees all of it; a missing tag gives null and ends in the exception.
        val key = adapterFactory.readTag(reader)

        when (key) {
            "SIMPLE_RETRIEVER" -> {
                reader.skipValue()
                return SimpleRetriever
            }
            "QUALITY_FIRST_RETRIEVER" -> {
                return qualityFirstAdapter.fromJson(reader)
            }
            else -> {
                throw JsonDataException("Unknown AdCacheRetrieverConfig \"t\" tag: $key")
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: AdCacheRetrieverConfig?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val (key, value) = when {
                value == SimpleRetriever -> {
                    "SIMPLE_RETRIEVER" to null
                }
                value is QualityFirst -> {
                    "QUALITY_FIRST_RETRIEVER" to qualityFirstAdapter.toJsonValue(value)
                }
                else -> {
                    throw IllegalStateError(0, 0)
                }
            }
            val map = mutableMapOf<String, Any?>("t" to key)
            (value as? Map<String, Any?>)?.let { map.putAll(it) }
            mapAdapter.toJson(writer, map)
        }
    }
}
