/*
 * Gives Moshi the adapter for AdCallConfig, whose subtypes are told apart by a "t" field in the
 * JSON object. create answers only for the raw type AdCallConfig. It wires seven lazily built
 * adapters into an AdCallConfigJsonAdapter and passes itself so that adapter can call readTag.
 * readTag reads a peeked copy of the stream, so the real reader still sits at the object start
 * when a subtype adapter takes over.
 */
package app.config.moshi

import com.elvelin.mediation.config.adcall.AdCallConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class AdCallConfigAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try the next factory for every other type.
        if (Types.getRawType(type) != AdCallConfig::class.java) return null
        val adAdapter = lazy(AdapterInitializer<AdCallConfig>(moshi, 0))
        val lordeTor = lazy(AdapterInitializer<AdCallConfig>(moshi, 1))
        val hb = lazy(AdapterInitializer<AdCallConfig>(moshi, 2))
        val ans = lazy(AdapterInitializer<AdCallConfig>(moshi, 3))
        val a2pbc = lazy(AdapterInitializer<AdCallConfig>(moshi, 4))
        val a2pbp = lazy(AdapterInitializer<AdCallConfig>(moshi, 5))
        val map = lazy(AdapterInitializer<Map<String?, Any?>>(moshi, 6))
        return AdCallConfigJsonAdapter(
            this,
            adAdapter,
            lordeTor,
            hb,
            ans,
            a2pbc,
            a2pbp,
            map
        )
    }

    // Looks ahead for the "t" discriminator without consuming the original reader
    internal fun readTag(source: JsonReader): String? {
        source.peekJson().use { peek ->
            peek.beginObject()
            while (peek.hasNext()) {
                // The first "t" name wins. Returning from inside use still closes the peek reader,
                // so skipping endObject on that path is harmless.
                if (peek.nextName() == "t") return peek.nextString()
                peek.skipValue()
            }
            peek.endObject()
        }
        return null
    }
}
