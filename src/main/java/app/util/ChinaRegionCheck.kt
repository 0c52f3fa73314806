package app.util

import android.content.Context
import com.ixtenix.felis.R

/** Object that checks whether the configured region is China General. */
object ChinaRegionCheck {
  /**
   * Returns true when the region string resource holds `chinageneral`, otherwise false.
   */
  fun isChinaGeneral(context: Context): Boolean {
    // The comparison is exact and case-sensitive, so "ChinaGeneral" or surrounding spaces give
    // false.
    return context.getString(R.string.global_handshake_region) == "chinageneral"
  }
}
