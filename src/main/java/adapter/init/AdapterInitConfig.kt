package adapter.init

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

/**
 * Abstraction of the adapter related portion of the configuration.
 *
 * @property sdkId The identifier of the adapter
 * @property adAdapterId The identifier of the AdAdapter
 * @property factoryImplementation The adapter's factory implementation
 * @property placement The placement properties from the configuration
 * @property ext The raw extension payload, if any
 * @property extMap [ext] as a map, empty when there is no [ext]
 * @property extPayload [ext], or an empty payload when there is none
 */
data class AdapterInitConfig(
    val sdkId:String,
    val adAdapterId:String,
    val factoryImplementation:String,
    val placement:Map<String,Any?> = mapOf(),
    val ext:RtbAdapterPayload? = null
) {
    /**
     * Computed once at construction; an empty map when ext is null.
     */
    val extMap:Map<String,Any?> = ext?.toMap() ?: mapOf()
    /**
     * Never null: a fresh default payload stands in when ext is null.
     */
    val extPayload:RtbAdapterPayload = ext ?: RtbAdapterPayload()
}
