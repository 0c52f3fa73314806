/*
 * Ad variant that holds only the ad unit, compared by value.
 */
package ads.format

import adunit.AdRequestInfo

data class Base(
    override val adUnit: AdRequestInfo
): Ad
