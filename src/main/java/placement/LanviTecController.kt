package placement

import android.content.SharedPreferences
import gallery.EntryListener
import listeners.PromoListener
import org.json.JSONObject
import promo.BasePromoLoader
import promo.PlaylistItem2
import promo.PromoNewsController
import slot.AdSlot

/**
 * The news button's loader (kind 2; talbevio.TalbeVioManager to its other callers): the news that the
 * engine's news button opens, when the news JSON says so ("lM").
 */
class LanviTecController : BasePromoLoader(), EntryListener {
    val prefs: SharedPreferences get() = dataStore!!.preferences!!
    val preferences: SharedPreferences get() = prefs
    /** Ids of the news buttons whose impression was reported, kept in [prefs] across sessions. */
    var buttonImpressions: MutableSet<String>? = null

    override fun attach(creativeEntry: PromoListener) {
        buttonImpressions = prefs.getStringSet("TalbeVioManager.ButtonImpressions", null)?.let { HashSet(it) }
        super.attach(creativeEntry)
    }

    /** A request is ready: the news button stands for one of its pages (PromoNewsController.loadCreative). */
    override fun showRequest(slot: AdSlot) {
        super.showRequest(slot)
        (owner?.target as PromoNewsController?)?.loadCreative(slot, false)
    }

    /** No request: the news button stands for none. */
    override fun clearCache(removeFiles: Boolean) {
        super.clearCache(removeFiles)
        (owner?.target as PromoNewsController?)?.loadCreative(null, false)
    }

    /** [creative] is the news button's page again. */
    fun refreshCreative(creative: PlaylistItem2) {
        currentCreative = creative
    }

    /** The news went on to page [id] of [context]: the next page comes after it. */
    override fun notifyEntry(context: AdSlot, id: Int) {
        context.pivotId = id
    }

    override fun applyData(response: JSONObject, isFromCache: Boolean) {
        val data = queue!!.parsePromo(response)
        if (data == null || !data.talbeVio) {
            clearCache(false)
            return
        }
        loadRequest(data)
    }
}
