/*
 * Describes a boolean app option that defaults to Bool(false) and to ApplyTiming.ON_NEXT_AD unless
 * set.
 */
package ads.mediation

public data class BooleanOption(
    override val key: String,
    val name: String,
    val description: String? = null,
    val appliedAt: ApplyTiming = ApplyTiming.ON_NEXT_AD,
    override val value: Bool = Bool(false)
) : AppOption
