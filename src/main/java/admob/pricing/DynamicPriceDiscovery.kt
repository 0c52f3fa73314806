package admob.pricing

import formatting.formatPrices
import formatting.formatPrice
import app.tree.TreeRegistry
import java.math.BigDecimal

/**
 * Price discovery over a list of search multipliers.
 *
 * Steps a multiplier index down through [searchPoints] on each order and resets it on a fill.
 * The base price is the last-known price, or [defaultPrice] if there is none. The last-known
 * price is read from and written to [stateStore].
 *
 * @param searchPoints Ordered list of multipliers applied to the base price on each order.
 * @param defaultPrice Fallback base price when no last-known price is available.
 * @param adUnitId Ad unit identifier used in the storage key, keeping state isolated per ad unit.
 * @param stateStore Persists the last-known price.
 * @param enabled When true, the penalty box is active from the start.
 */
internal class DynamicPriceDiscovery(
  searchPoints: List<Number>,
  private val defaultPrice: BigDecimal,
  adUnitId: String,
  private val stateStore: PriceDiscoveryStore,
  enabled: Boolean = false,
) : PriceDiscoveryStrategy {
  /**
   * The emptiness check runs before mapping, so an empty list fails at construction.
   * BigDecimal.valueOf(Double) goes through the double's shortest string, so 0.9 stays 0.9 rather
   * than its binary expansion.
   */
  private val searchPoints: List<BigDecimal> =
    searchPoints.apply { require(isNotEmpty()) { "searchPoints must not be empty" } }
      .map { BigDecimal.valueOf(it.toDouble()) }
  private val storageKey = "com.a11.lordeTor.$adUnitId.dynamic.lastKnownPrice"
  private var lastKnownPrice: BigDecimal? = stateStore.getPrice(storageKey)
  /**
   * Starts at the last multiplier. Each active-context call prices at the current index and then
   * steps one lower.
   */
  private var index = this.searchPoints.lastIndex
  private val penaltyBox = PenaltyBox(enabled)

  private val lock = Any()

  init {
    logDebug(
      "init search: searchPoints=${this.searchPoints.formatPrices()}, defaultPrice=${defaultPrice.formatPrice()}, adUnitId=$adUnitId, persistedLastKnownPrice=${lastKnownPrice.formatPrice()}"
    )
  }

  override fun nextPrice(
    context: PriceDiscoveryContext,
    floorPrice: BigDecimal,
  ): Pair<PdAdCall, BigDecimal>? = synchronized(lock) {
    // The cold path always prices with multiplier 0 and leaves index untouched.
    if (context.hasActive()) {
      nextNormal(context, floorPrice)
    } else {
      logDebug("next cold")
      nextFromIndex(context, floorPrice, nextIndex = 0)
    }
  }

  override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?): Unit =
    synchronized(lock) {
      logDebug(
        "update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=$result"
      )
      // Updated before isActive is read below, so this result can already switch the box on or
      // off.
      penaltyBox.onResult(requestedPrice, result)
      val maxBidPrice: BigDecimal?
      val effectiveFilled: Boolean
      when (result) {
        is FillPrice -> {
          maxBidPrice = result.price
          // While the box is inactive, any FillPrice counts as filled, even one whose price is
          // null or equals the requested price.
          effectiveFilled =
            PenaltyBox.isFilled(result.price, requestedPrice) || !penaltyBox.isActive()
        }
        NoFillResult, null -> {
          maxBidPrice = null
          effectiveFilled = false
        }
      }
      logDebug(
        "update: adCallID=$adCallId, penaltyBoxActive=${penaltyBox.isActive()}, effectiveFilled=$effectiveFilled"
      )
      if (effectiveFilled) {
        // Use the max bid if known; otherwise only raise the last-known price to the requested one.
        val newLastKnownPrice = maxBidPrice ?: lastKnownPrice.let { last ->
          if (requestedPrice > (last ?: BigDecimal.ZERO)) requestedPrice else return@synchronized
        }
        lastKnownPrice = newLastKnownPrice
        stateStore.putPrice(storageKey, newLastKnownPrice)
        index = searchPoints.lastIndex
        logDebug(
          "update fill: newLastKnownPrice=${newLastKnownPrice.formatPrice()}, newIndex=$index"
        )
      }
    }

  override fun makeEventData(context: CallContext?): Map<String, Any?> = synchronized(lock) {
    mapOf(
      "t" to "search",
      "sP" to searchPoints,
      "dP" to defaultPrice,
      "lKP" to lastKnownPrice,
      "i" to index,
    )
  }

  override fun clearState() = synchronized(lock) {
    lastKnownPrice = null
    index = searchPoints.lastIndex
    stateStore.removeValue(storageKey)
    logDebug("clearState: lastKnownPrice cleared, index reset")
  }

  /**
   * Picks a random ad call from the pool and prices it with the multiplier at [nextIndex].
   *
   * The request price is [lastKnownPrice] (or [defaultPrice] if absent) times the multiplier,
   * raised to at least [floorPrice] and to the context's
   * [highestCachedPrice][PriceDiscoveryContext.highestCachedPrice] if there is one. Returns null
   * if the pool is empty or the picked call is not a dynamic call.
   */
  private fun nextFromIndex(
    context: PriceDiscoveryContext,
    floorPrice: BigDecimal,
    nextIndex: Int,
  ): Pair<PdAdCall, BigDecimal>? {
    logDebug(
      "next internal: nextIndex=$nextIndex, floorPrice=${floorPrice.formatPrice()}, context=$context"
    )

    val mg = lastKnownPrice ?: defaultPrice
    val searchMultiplier = searchPoints[nextIndex]
    // Example: last-known 2.00, multiplier 0.5, floor 1.20 gives max(1.00, 1.20) = 1.20.
    val basePrice = mg.multiply(searchMultiplier).max(floorPrice)

    logDebug("next internal: requestedPrice=${basePrice.formatPrice()}")

    val cp = context.highestCachedPrice()
    val requestedPrice =
      if (cp != null) {
        logDebug("next internal: highestCachedPrice=${cp.formatPrice()}")
        basePrice.max(cp)
      } else basePrice

    val pdAdCall =
      context.pool.randomOrNull()
        ?: run {
          logDebug("next internal: no ad call in pool")
          return null
        }

    val adCallID = pdAdCall.callId
    logDebug("next internal: adCallID=$adCallID")

    when (pdAdCall.callType) {
      DynamicCall -> return Pair(pdAdCall, requestedPrice)
      is FixedCall -> {
        logWarning("next internal: fixed calls not supported, adCallID=$adCallID")
        return null
      }
      AdMobProCallType -> {
        logWarning("next internal: AdMob Pro calls not supported, adCallID=$adCallID")
        return null
      }
    }
  }

  /** Normal-state advance: reverse-iterate by one, then find the next pool item. */
  private fun nextNormal(
    context: PriceDiscoveryContext,
    floorPrice: BigDecimal,
  ): Pair<PdAdCall, BigDecimal>? {
    logDebug("next normal")

    val previousIndex = index
    index = if (index == 0) searchPoints.lastIndex else index - 1
    logDebug("advance index: prev=$previousIndex, newIndex=$index")

    // Prices with the index as it was before the step above.
    val result = nextFromIndex(context, floorPrice, previousIndex)
    if (result == null) {
      // Restored so a call that returns nothing does not use up a multiplier.
      index = previousIndex
      logDebug("reverting index back to $previousIndex (no call available)")
    }
    return result
  }

  companion object {
    fun logDebug(message: String) {
      TreeRegistry.nullTree.tag("yo").debug("[LordeTor_GenericDynamicPriceDiscovery] $message")
    }

    fun logWarning(message: String) {
      TreeRegistry.nullTree.tag("yo").warn("[LordeTor_GenericDynamicPriceDiscovery] $message")
    }
  }
}
