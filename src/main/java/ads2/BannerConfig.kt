/*
 * Adapter creation config for banners, adding the requested ad size.
 */
package ads2

import ads.mediation.AdSize2

internal data class BannerConfig(
    override val common: CommonAdapterCreationContext,
    override val rtb: RtbAdapterCreationContext,
    val adSize: AdSize2
) : AdConfig2
