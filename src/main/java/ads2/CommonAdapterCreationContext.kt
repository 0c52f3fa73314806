package ads2

import ads.mediation.ContextType
import ads.model.RevenuePrecision
import adunit.AdRequestInfo
import app.parser.AdSourceParser
import java.util.concurrent.TimeUnit
import mediation.AdapterKind

internal data class CommonAdapterCreationContext(
    val adUnit: AdRequestInfo,
    val adAdapterId: String,
    val adNetworkName: String,
    val adapterTimeoutSecs: Int,
    private val factoryImplId: String,
    val placements: Map<String, Any?>,
    val payload: Map<String, Any?>,
    val expectedCPM: Double?,
    val valuationMethod: RevenuePrecision?,
    val contextMode: ContextType? = null,
    val evictOnActivityDeath: Boolean? = null,
) {
    val adNetwork = adNetworkName
    /** The network's id, by which its adapter factory is registered. */
    val sdkId = adNetworkName
    /** The ad unit and its ad type. */
    val adSpec = adUnit
    /** The adapter kind that the implementation id names (plain, mediation, header bidding). */
    val sourceType = AdapterKind.parse(factoryImplId)
    /**
     * For example, 30 seconds gives 30000 ms.
     */
    val adapterLoadTimeoutMillis = TimeUnit.SECONDS.toMillis(adapterTimeoutSecs.toLong())
    /**
     * Body properties are computed once per instance and excluded from equals, hashCode and copy
     * arguments.
     */
    val adapterFactory = AdSourceParser.parse(factoryImplId)
}
