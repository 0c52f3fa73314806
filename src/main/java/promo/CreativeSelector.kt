package promo

import promodata.PromoDataStore
import slot.AdSlot

/**
 * Picks what a loader shows of its promo data and hears the clicks on its pages. [key] names the loader's
 * news in analytics (the events' source).
 */
abstract class CreativeSelector(private val key: String) {
    var dataStore: PromoDataStore? = null
    /** The promo data of the request that is shown now. */
    var current: PromoConfig? = null
    /** Ids of the clicked pages of the current request. */
    val clicked = LinkedHashSet<Int>()

    fun key(): String = key

    /** The loader shows a new request's data. */
    open fun update(data: PromoConfig?) {
        current = data
        clicked.clear()
    }

    /** A page of [slot] was clicked; [isCurrent] tells whether the slot is still the loader's request. */
    open fun onClick(slot: AdSlot, item: PlaylistItem2, isCurrent: Boolean) {
        if (isCurrent) clicked.add(item.data.id)
    }
}
