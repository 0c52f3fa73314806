/*
 * Pairs an ad unit ID with a placement ID as one key compared by value.
 */
package app.ads6

data class MintegralSlotIdentifier(
    val adUnitId: String,
    val placementId: String,
)
