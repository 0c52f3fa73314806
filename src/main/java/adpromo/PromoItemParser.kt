package adpromo

import android.app.Activity
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import ads.base.AbstractAdHelper
import comparator.ComparatorFactory
import listeners.ListenerEvent
import org.json.JSONObject
import promo.AdData
import provider.AdAdapter
import provider.AdStyle

/**
 * Reads the pages of one loader's promo data ([kind]: 0 auto news, 1 end card, 2 news button) for its queue
 * (app.bridge2.PromoParser's tracker): each item of "cs" as a promo ad ([parseAdItem], then [validateAdItem]).
 * It keeps the helper's type-4 state (the decode errors' listeners, the default button colour) and has none of
 * its list, view or broadcast roles.
 */
class PromoItemParser(val kind: Int) : AbstractAdHelper(4) {
    /** Who is told of a decode error while an item is read. */
    val pendingTasks: Any get() = target!!

    fun newTask(): AdData = createAdItem()

    fun parseTask(task: AdData, json: JSONObject, position: Int) {
        parseAdItem(task, json, position)
        task.impressionUrl = json.optString("impressionUrl").ifEmpty { null }
    }

    fun finishTask(task: AdData) = validateAdItem(task)

    override fun createAdItem(): AdData = AdData()

    override fun attachView(viewGroup: ViewGroup?, activity: Activity?) {}

    override fun createComparator(): ComparatorFactory? = null

    override fun createIntentFilter(): IntentFilter = IntentFilter()

    override fun dispatchListeners(listenerKind: Enum<*>?, set: MutableSet<*>?, event: ListenerEvent?) {}

    override fun following(position: Int): IntArray? = null

    override fun preceding(position: Int): IntArray? = null

    override fun getSpanSize(position: Int): Int = 1

    override fun onChange() {}

    override fun getProviderAdView(adAdapter: AdAdapter?, adStyle: AdStyle?): View? = null

    override fun getProviderKind(): Int = kind
}
