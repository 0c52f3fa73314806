/*
 * Carries optional price and mediation group hints for a load, each defaulting to null.
 */
package ads.mediation

public data class MediationLoadHint(
    val floorPrice: Double? = null,
    val waterfallCeilingPrice: Double? = null,
    val mediationGroupId: String? = null,
    val mediationGroupPrice: Double? = null
)
