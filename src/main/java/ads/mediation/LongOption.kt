/*
 * Describes a long app option; unlike IntOption, it has no min or max fields.
 */
package ads.mediation

public data class LongOption(
    override val key: String,
    val name: String,
    val description: String? = null,
    val appliedAt: ApplyTiming = ApplyTiming.ON_NEXT_AD,
    override val value: LongValue
) : AppOption
