/*
 * Describes a string app option with an optional maxLength, null unless given, and ON_NEXT_AD
 * timing by default.
 */
package ads.mediation

public data class StringOption(
    override val key: String,
    val name: String,
    val description: String? = null,
    val appliedAt: ApplyTiming = ApplyTiming.ON_NEXT_AD,
    override val value: StringValue2,
    val maxLength: Int? = null
) : AppOption
