package admob.pricing

import java.math.BigDecimal

/**
 * Tracks fill results to decide whether the penalty box is active.
 *
 * Used by [DynamicPriceDiscovery].
 *
 * @param enabled When true, [isActive] always returns true.
 */
internal class PenaltyBox(private val enabled: Boolean) {
  private var inPenaltyBox = false
  /**
   * Counts consecutive bids above the requested price while in the box.
   */
  private var streak = 0
  // True once the last 3 entries in [history] are all false.
  private var historyFilled = false
  // Bounded deque of the last 3 [isFilled] results.
  private val history = ArrayDeque<Boolean>(3)
  companion object {
    const val MAX_CONSECUTIVE_WINS = 3

    /** True when [maxBidPrice] is known and differs numerically from [requestedPrice]. */
    fun isFilled(maxBidPrice: BigDecimal?, requestedPrice: BigDecimal): Boolean =
      maxBidPrice != null && maxBidPrice.compareTo(requestedPrice) != 0
  }

  fun isActive(): Boolean = enabled || inPenaltyBox || historyFilled

  fun onResult(requestedPrice: BigDecimal, result: AdCallResult?) {
    // NoFill results change neither the streak nor the history.
    if (result !is FillPrice) return

    val maxBidPrice = result.price
    val filled = isFilled(maxBidPrice, requestedPrice)
    if (maxBidPrice != null) {
      when {
        // A bid below the requested price enters the box and clears the streak.
        maxBidPrice < requestedPrice -> {
          inPenaltyBox = true
          streak = 0
        }
        inPenaltyBox -> {
          // A bid equal to the requested price breaks the streak. Three bids above it in a row
          // leave the box.
          if (maxBidPrice > requestedPrice) streak++
          else streak = 0
          if (streak >= MAX_CONSECUTIVE_WINS) {
            inPenaltyBox = false
            streak = 0
          }
        }
      }
    }

    if (history.size == 3) history.removeFirst()
    history.addLast(filled)
    // True only after three recorded results in a row were not filled.
    historyFilled = (history.size == 3) && history.none { it }
  }
}
