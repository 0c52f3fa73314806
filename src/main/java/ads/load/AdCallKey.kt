/*
 * Lookup key combining ad unit id, unit type and call id.
 */
package ads.load

import ads.mediation.AdType2

data class AdCallKey(
    val adUnitId: String,
    val adUnitType: AdType2,
    val adCallId: String,
)
