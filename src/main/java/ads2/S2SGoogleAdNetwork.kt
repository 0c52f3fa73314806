/*
 * Bid request parameters that put serialized server-to-server Google ad parameters into the
 * extension map under the key "adx_s2s".
 */
package ads2

import ads.AppServices
import app.rtb.BidRequestParams
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.squareup.moshi.internal.Util
import json.JsonProvider
import merge.ValueMerger
import util.MapMerger

class S2SGoogleAdNetwork(
    appServices: AppServices,
    adNetworkName: String,
    restricted: Boolean,
    private val s2sParameters: S2SGoogleAdParameters? = null,
) : BidRequestParams(
    appServices,
    adNetworkName,
    restricted,
    LinkedHashMap(),
    null,
    null,
) {

    /**
     * Shadows the constructor argument of the same name, so the extension key is always "adx_s2s".
     */
    private val adNetworkName = "adx_s2s"

    /**
     * Moshi serializes s2sParameters into a map. Null parameters, or a result that is not a map,
     * give an empty map. The base extensions, or an empty map if there are none, are then merged
     * with that map under "adx_s2s".
     */
    override fun getExtensionMap(): Map<*, *> {
        val baseExtensions = (extensionMap ?: emptyMap<Any?, Any?>()).toMutableMap()
        val s2sExtensions = (
            (
                    JsonProvider.get().moshi
                        .adapter(S2SGoogleAdParameters::class.java, Util.NO_ANNOTATIONS, null)
                        .toJsonValue(s2sParameters) as? Map<*, *>
            ) ?: emptyMap<Any?, Any?>()
        ).toMutableMap()

        val merged = MapMerger.merge(
            baseExtensions,
            mapOf(adNetworkName to s2sExtensions),
            ValueMerger(3),
        ).toMutableMap()

        return merged
    }
}
