/*
 * Ad variant for banners, pairing the ad unit with a size.
 */
package ads.format

import adunit.AdRequestInfo
import ads.mediation.AdSize2

data class Banner(
    override val adUnit: AdRequestInfo,
    val adSize: AdSize2
): Ad
