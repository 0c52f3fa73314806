/*
 * Chooses the next fixed-price ad call by walking a configured order of call ids against the calls
 * currently in the pool. Every public method takes the same lock, so nextPrice, update and
 * clearState never interleave their reads and writes of index. With no active call in the context,
 * nextPrice scans the order from its start for the first pooled fixed call whose floor meets the
 * input floor. Otherwise it steps down from index, and a fill can send index back to the last
 * entry.
 */
package admob.pricing

import formatting.formatPrice
import app.tree.TreeRegistry
import java.math.BigDecimal

/**
 * Price discovery for a fixed ad-call order.
 *
 * Iterates [adCallOrder] from the end toward the start, skipping positions whose ad call is
 * absent from the pool. On cold start the first ad call in order whose fixed floor price meets
 * the requested floor price is selected.
 */
internal class FixedPriceDiscovery(
  adCallOrder: List<String>,
  floorPrices: Map<String, BigDecimal> = emptyMap(),
) : PriceDiscoveryStrategy {
  /**
   * An empty order is rejected at construction, so lastIndex is never -1 and index always starts
   * on a real entry.
   */
  private val adCallOrder: List<String> =
    adCallOrder.apply { require(isNotEmpty()) { "adCallOrder must not be empty" } }.toList()
  private val floorPrices: Map<String, BigDecimal> = floorPrices.toMap()
  private var index: Int = this.adCallOrder.lastIndex

  private val lock = Any()

  init {
    logDebug(
      "init: adCallOrder=${this.adCallOrder}"
    )
  }

  override fun nextPrice(
    context: PriceDiscoveryContext,
    floorPrice: BigDecimal,
  ): Pair<PdAdCall, BigDecimal>? = synchronized(lock) {
    // The floorPrice argument is used only on the cold path; nextNormal returns each call's own
    // floor whatever floor is passed in.
    if (context.hasActive()) nextNormal(context)
    else nextCold(context, floorPrice)
  }

  override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?): Unit =
    synchronized(lock) {
      logDebug(
        "update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=$result"
      )

      // No-fill and null results leave index as it is.
      if (result !is FillPrice) return@synchronized

      val filledIndex = adCallOrder.indexOf(adCallId)
      if (filledIndex == -1) {
        logWarning("update: called with unknown adCallID '$adCallId'")
        return@synchronized
      }

      val previousIndex = index
      // Only a fill at or above the current position resets index. For example, with order [a, b,
      // c] and index 1, a fill on c (2) resets index to 2, while a fill on a (0) leaves it at 1.
      if (filledIndex >= index) {
        index = adCallOrder.lastIndex
      }

      logDebug("update fill: filledIndex=$filledIndex, previousIndex=$previousIndex, newIndex=$index")
    }

  override fun makeEventData(context: CallContext?): Map<String, Any?> = synchronized(lock) {
    mapOf("t" to "fixed", "aCO" to adCallOrder, "fP" to floorPrices, "i" to index)
  }

  override fun clearState() = synchronized(lock) {
    index = adCallOrder.lastIndex
    logDebug("clearState: index reset")
  }

  /**
   * Cold start: iterates [adCallOrder] looking for the first ad call in the pool whose
   * [FixedCall.floorPrice] is at least [floorPrice].
   * Returns null for non-[FixedCall] types or if nothing is found.
   */
  private fun nextCold(
    context: PriceDiscoveryContext,
    floorPrice: BigDecimal,
  ): Pair<PdAdCall, BigDecimal>? {
    logDebug("next cold: inputFloorPrice=${floorPrice.formatPrice()}, context=$context")
    // Because of this reset, the first normal call after a cold start begins at the last entry,
    // not next to the selected one.
    index = adCallOrder.lastIndex

    for (adCallID in adCallOrder) {
      val pdAdCall = context.findPoolItem(adCallID)
      if (pdAdCall == null) {
        logWarning("next cold: adCallID=$adCallID not found in pool")
        continue
      }
      when (pdAdCall.callType) {
        is FixedCall -> {
          val adCallFloorPrice = pdAdCall.callType.floorPrice
          if (adCallFloorPrice >= floorPrice) {
            logDebug(
              "next cold: selected adCallID=$adCallID, floorPrice=${adCallFloorPrice.formatPrice()}"
            )
            // The call's own floor price is requested, and it may be higher than the input floor.
            return Pair(pdAdCall, adCallFloorPrice)
          }
          logDebug(
            "next cold: skipping adCallID=$adCallID, floorPrice=${adCallFloorPrice.formatPrice()} below inputFloorPrice=${floorPrice.formatPrice()}"
          )
        }
        // A dynamic or AdMob Pro call ends the whole scan with null instead of being skipped.
        DynamicCall -> {
          logWarning("next cold: dynamic calls not supported, adCallID=$adCallID")
          return null
        }
        AdMobProCallType -> {
          logWarning("next cold: AdMob Pro calls not supported, adCallID=$adCallID")
          return null
        }
      }
    }

    logDebug("next cold: no call found for inputFloorPrice=${floorPrice.formatPrice()}")
    return null
  }

  /** Normal-state advance: move index left by one, wrapping to the last entry. */
  private fun nextNormal(context: PriceDiscoveryContext): Pair<PdAdCall, BigDecimal>? {
    logDebug("next normal: context=$context")

    var currentIndex = index
    while (currentIndex >= 0) {
      val adCallID = adCallOrder[currentIndex]
      val pdAdCall = context.findPoolItem(adCallID)
      if (pdAdCall == null) {
        logDebug("next normal: adCallID=$adCallID not in pool, skipping")
        currentIndex--
        continue
      }

      // Index moves one below the entry that was found, not one below the old index. For example,
      // with order [a, b, c], index 2 and c not pooled, b is returned and index becomes 0; from 0
      // it wraps to the last entry.
      index = if (currentIndex > 0) currentIndex - 1 else adCallOrder.lastIndex

      // Index has already advanced, so an unsupported call type still uses up its position.
      return when (val callType = pdAdCall.callType) {
        is FixedCall -> {
          logDebug("next normal: selected adCallID=$adCallID, floorPrice=${callType.floorPrice.formatPrice()}, newIndex=$index")
          Pair(pdAdCall, callType.floorPrice)
        }
        DynamicCall -> {
          logWarning("next normal: dynamic calls not supported, adCallID=$adCallID")
          null
        }
        AdMobProCallType -> {
          logWarning("next normal: AdMob Pro calls not supported, adCallID=$adCallID")
          null
        }
      }
    }

    // The scan does not wrap past 0. When nothing from index down to 0 is pooled, it returns null
    // and starts again from the last entry next time.
    index = adCallOrder.lastIndex
    logDebug("next normal: no call found in pool, resetting index")
    return null
  }

  companion object {
    fun logDebug(message: String) {
      TreeRegistry.nullTree.tag("yo").debug("[LordeTor_GenericFixedPriceDiscovery] $message")
    }

    fun logWarning(message: String) {
      TreeRegistry.nullTree.tag("yo").warn("[LordeTor_GenericFixedPriceDiscovery] $message")
    }
  }
}
