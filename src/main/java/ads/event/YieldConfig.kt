/*
 * Holds the settings for one yield pass: the child and draining ad calls, their price-discovery
 * entries and strategy, cache and slot sizing, and the sampling and bidding parameters. Three
 * values are checked at construction. The ecpm update cap is raised to at least THOUSAND. The
 * free-slot minimum is clamped into the range the cache can free. The floor factor falls back to
 * 1.05 when it is unusable. A log line is written when the cap is raised, the slot minimum is
 * lowered or the factor is replaced.
 */
package ads.event

import ads.load.AdCall
import formatting.formatPrice
import app.logging2.`internal`
import ads.config.UpdateOn
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryStrategy
import app.tree.TreeRegistry
import java.math.BigDecimal
import kotlin.time.Duration

class YieldConfig(
    val childrenById: Map<String, AdCall>,
    val drainingById: Map<String, AdCall> = emptyMap(),
    val pdCallsById: Map<String, PdAdCall>,
    val priceDiscovery: PriceDiscoveryStrategy,
    val cacheSize: Int,
    val slotCount: Int,
    val intervalTicks: Duration,
    val maxSampleSecs: Double? = null,
    val scaleFactor: Double? = null,
    val decayFactor: Double = 0.3,
    val interval: Duration? = null,
    /** Spread of the log-normal jitter on the grace timer; null leaves the timer unjittered. */
    val sigma: Double? = null,
    val noFillEpsilon: BigDecimal,
    val minBidCount: Int,
    val maxBidCount: Int,
    val bidFloor: BigDecimal?,
    val updateOn: UpdateOn,
    ecpmUpdateCap: BigDecimal? = null,
    externalLoss: ExternalLossConfig = ExternalLossConfig(),
    val floorLoss: FloorLossConfig = FloorLossConfig()
) {
    /**
     * For example, a requested cap of 500 becomes 1000 and 2500 stays as it is. Null means no cap,
     * so capPrice returns prices unchanged.
     */
    val ecpmUpdateCap: BigDecimal? =
        ecpmUpdateCap?.let { requested ->
            if (requested < THOUSAND) {
                TreeRegistry.nullTree.`internal`("yo")
                    .warn(
                        "[LordeTor_EcpmUpdateCap] ecpmUpdateCap ${requested.formatPrice()} is below the " +
                            "minimum ${THOUSAND.formatPrice()}, using the minimum"
                    )
                THOUSAND
            } else {
                requested
            }
        }

    /**
     * The limit is cacheSize minus one: with cacheSize 4 at most 3 slots may be freed, and a
     * cacheSize of 0 or 1 allows none.
     */
    val minFreeCacheSlots: Int =
        externalLoss.minFreeCacheSlots.let { requested ->
            val maxFreeable = (cacheSize - 1).coerceAtLeast(0)
            when {
                requested > maxFreeable -> {
                    TreeRegistry.nullTree.`internal`("yo")
                        .info(
                            "[LordeTor_ExternalLossConfig] minFreeCacheSlots $requested above " +
                                "what a $cacheSize-slot cache can free, using $maxFreeable"
                        )
                    maxFreeable
                }
                // A negative request is clamped to zero without logging.
                requested < 0 -> 0
                else -> requested
            }
        }

    /**
     * NaN, infinite, zero or negative factors are replaced by 1.05.
     */
    val floorFactor: Double =
        externalLoss.floorFactor.let { requested ->
            if (requested.isFinite() && requested > 0.0) {
                requested
            } else {
                TreeRegistry.nullTree.`internal`("yo")
                    .warn(
                        "[LordeTor_ExternalLossConfig] floorFactor $requested cannot scale a price, using 1.05"
                    )
                1.05
            }
        }
}
