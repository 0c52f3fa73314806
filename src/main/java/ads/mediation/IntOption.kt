/*
 * Describes an integer app option with optional min and max fields, each null unless supplied by
 * the caller.
 */
package ads.mediation

public data class IntOption(
    override val key: String,
    val name: String,
    val description: String? = null,
    val appliedAt: ApplyTiming = ApplyTiming.ON_NEXT_AD,
    override val value: IntValue,
    val min: Int? = null,
    val max: Int? = null
) : AppOption
