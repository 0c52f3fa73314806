/*
 * Builds the RTB configuration for the Adx server-to-server request. Its targeting map is the
 * inherited map plus the serialized S2SGoogleAdParameters, nested under the "adx_s2s" key.
 */
package ads.fullscreen

import ads.AppServices
import app.async.mergeWith
import app.rtb3.RtbConfig
import serialization.JsonSerializer
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters

class AdxS2sRequest(
    appServices: AppServices,
    adNetworkName: String,
    debugEnabled: Boolean,
    private val parameters: S2SGoogleAdParameters? = null
) : RtbConfig(appServices, adNetworkName, debugEnabled, null, null, null) {

    private val adapterType = "adx_s2s"

    /**
     * For example, an inherited {"k": "v"} becomes {"k": "v", "adx_s2s": {...parameters...}}. An
     * inherited null is treated as empty.
     */
    override fun getTargetingMap(): MutableMap<String, Any> {
        val existingParams: Map<String, Any> =
            (super.getTargetingMap() ?: emptyMap()).toMutableMap()

        val serialized = JsonSerializer.Companion
            .requestSerializer()
            .json
            .adapter(S2SGoogleAdParameters::class.java)
            .toJsonValue(parameters)

        // If serialization does not yield a map, an empty map is nested instead.
        @Suppress("UNCHECKED_CAST")
        val paramsMap: Map<String, Any> =
            ((serialized as? Map<String, Any>) ?: emptyMap()).toMutableMap()

        val param = mapOf(adapterType to paramsMap)

        // The resolver keeps the new value, so an inherited "adx_s2s" entry is replaced by these
        // parameters.
        return mergeWith(existingParams, param) { _, newValue -> newValue }.toMutableMap()
    }
}
