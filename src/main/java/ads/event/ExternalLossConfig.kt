/*
 * Holds a requested minimum of free cache slots and a floor-scaling factor; YieldConfig validates
 * both.
 */
package ads.event

data class ExternalLossConfig(val minFreeCacheSlots: Int = 1, val floorFactor: Double = 1.05) {
    companion object
}
