package request

import com.ixtenix.inventory.api.core.AdUnits

/** One ad request: the unit asked for and the id that its events and caches carry. */
class AdRequest(val adUnit: AdUnits, val requestId: Long)
