/*
 * Groups three floor-loss switches, of which only enabled defaults to off.
 */
package ads.event

data class FloorLossConfig(
    val enabled: Boolean = false,
    val skipWhileProbePending: Boolean = true,
    val canReturnBelowFloor: Boolean = true
)
