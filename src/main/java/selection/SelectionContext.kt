package selection

import adunit.AdUnitType
import request.AdRequest

/**
 * The context of one selection round: the selector's id, the kind of ad unit it selects for, and
 * the [selector] that runs it.
 */
class SelectionContext(
    val gardeRexId: String,
    @JvmField val adType: AdUnitType,
) {
    var selector: AdSelector? = null
    lateinit var request: AdRequest
}
