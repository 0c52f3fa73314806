package app.config.moshi

import com.elvelin.mediation.config.adcall.AdCallConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Builds, when first asked, the adapter that [AdCallConfigAdapterFactory] numbers [kind]. */
internal class AdapterInitializer<T>(private val moshi: Moshi, private val kind: Int) : () -> JsonAdapter<T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): JsonAdapter<T> = when (kind) {
        0 -> moshi.adapter(AdCallConfig.AdAdapterCallConfig::class.java)
        1 -> moshi.adapter(AdCallConfig.LordeTorAdCallConfig::class.java)
        2 -> moshi.adapter(AdCallConfig.HbAdCallConfig::class.java)
        3 -> moshi.adapter(AdCallConfig.AnsAdCallConfig::class.java)
        4 -> moshi.adapter(AdCallConfig.Auction2AdCallConfig::class.java)
        5 -> moshi.adapter(AdCallConfig.Auction2ParallelAdCallConfig::class.java)
        else -> moshi.adapter<Map<String?, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )
    } as JsonAdapter<T>
}
