/*
 * Holds only the ad unit and never equals a Base with the same unit.
 */
package ads.format

import adunit.AdRequestInfo

data class Rewarded(
    override val adUnit: AdRequestInfo
): Ad
