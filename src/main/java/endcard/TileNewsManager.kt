package endcard

import android.content.SharedPreferences
import app.bridge2.PromoParser
import org.json.JSONObject
import promo.BasePromoLoader

/**
 * The end card's loader (kind 1; tilenews.TileNewsManager to its other callers): the news shown over an ad
 * screen's end, from the news JSON and from the news grid ([gridQueue]), while it is active.
 */
class TileNewsManager : BasePromoLoader() {
    var gridQueue: PromoParser? = null
    val prefs: SharedPreferences get() = dataStore!!.preferences!!
    private var active = true

    /** A closed end card stays off until it is made active again. */
    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun applyData(response: JSONObject, isFromCache: Boolean) {
        if (!active) return
        val data = queue!!.parsePromo(response)
        if (data == null) {
            clearCache(false)
            return
        }
        loadRequest(data)
    }

    override fun onGridLoaded(grid: JSONObject?, updated: Boolean) {
        if (!active || grid == null || !updated) return
        gridQueue!!.parsePromo(grid)?.let { loadRequest(it) }
    }
}
