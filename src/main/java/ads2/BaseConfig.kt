/*
 * Adapter creation config that carries only the common and RTB contexts.
 */
package ads2

internal data class BaseConfig(
    override val common: CommonAdapterCreationContext,
    override val rtb: RtbAdapterCreationContext
) : AdConfig2
