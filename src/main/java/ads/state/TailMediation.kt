/*
 * Ad context for tail mediation that holds score, partner and response data. Every field except
 * the rendering settings is nullable and null by default.
 */
package ads.state

data class TailMediation(
    val tailMediationScore: Double? = null,
    val tailMediationAdjustmentFactor: Double? = null,
    val tailMediationPartner: String? = null,
    val thirdPartyAdResponse: Map<Any?, Any?>? = null,
    val targetingParams: Map<Any?, Any?>? = null,
    override val renderingSettings: RenderingSettings = RenderingSettings()
) : AdContext
