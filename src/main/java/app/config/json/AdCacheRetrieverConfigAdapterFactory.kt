/*
 * Supplies the tagged adapter for AdCacheRetrieverConfig and the tag lookup that adapter uses
 * while reading.
 */
package app.config.json

import com.elvelin.mediation.config.retriever.AdCacheRetrieverConfig
import com.elvelin.mediation.config.retriever.AdCacheRetrieverConfig.QualityFirst
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class AdCacheRetrieverConfigAdapterFactory: JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try its other factories for every other raw type.
        if (Types.getRawType(type) != AdCacheRetrieverConfig::class.java) {
            return null
        }

        // Wrapped in lazy so Moshi is asked for these adapters only when a value is first read or
        // written, not while this adapter is created.
        val qualityFirstAdapter = lazy { moshi.adapter(QualityFirst::class.java) }
        val mapAdapter = lazy {
            moshi.adapter<Map<String, Any?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            )
        }
        return AdCacheRetrieverConfigAdapter(this, qualityFirstAdapter, mapAdapter)
    }

    /** Reads the "t" tag from a peeked copy of [reader], or null when the object has none. */
    internal fun readTag(reader: JsonReader): String? =
        reader.peekJson().use {
            it.beginObject()
            while (it.hasNext()) {
                if (it.nextName() == "t") {
                    return@use it.nextString()
                }
                // Fields other than "t" are skipped whole, so nested objects or arrays placed
                // before the tag do not stop the scan.
                it.skipValue()
            }
            it.endObject()

            null
        }
}
