/*
 * Keeps an in-memory tally per ad unit and sums the tallies of units sharing one type.
 */
package ads.consent

import adunit.AdUnitType
import com.ixtenix.inventory.api.core.AdUnits

object AdUnitCounter {
  private val counts by lazy { mutableMapOf<AdUnits, Int>() }

  fun incrementCount(adUnit: AdUnits) {
    // Unseen units start from zero.
    val currentCount = counts[adUnit] ?: 0
    counts[adUnit] = currentCount + 1
  }

  fun sumCountsByType(type: AdUnitType): Int {
    return counts.toMap().filterKeys { it.type == type }.values.sum()
  }
}
