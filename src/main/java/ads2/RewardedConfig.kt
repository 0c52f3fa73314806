/*
 * Rewarded-ad creation config that holds just the common and RTB contexts.
 */
package ads2

internal data class RewardedConfig(
    override val common: CommonAdapterCreationContext, override val rtb: RtbAdapterCreationContext
) : AdConfig2
