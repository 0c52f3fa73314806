package adpromo

import android.content.SharedPreferences
import listeners.PromoListener
import org.json.JSONObject
import promo.BasePromoLoader
import slot.AdSlot
import java.util.Date

/**
 * The auto news' loader (kind 0; ad.promo.AutoNewsManager and autonews.AutoNewsManager to their other
 * callers): the news that open by themselves, read from the news JSON while [enabled].
 */
class AutoNewsManager : BasePromoLoader() {
    var enabled = false
    /** The request that is shown again when a new session starts (PromoNewsController.onForeground). */
    var pendingRequest: AdSlot? = null
    val prefs: SharedPreferences get() = dataStore!!.preferences!!
    /** The session and the time that the auto news were shown in last (kept in [prefs]). */
    var lastSessionId = -1
    var lastShownTime = Date(0L)

    override fun attach(creativeEntry: PromoListener) {
        lastSessionId = prefs.getInt("AutoNewsManager.News.LastShownSessionId", -1)
        lastShownTime = Date(prefs.getLong("AutoNewsManager.News.LastShownTime", 0L))
        super.attach(creativeEntry)
    }

    override fun applyData(response: JSONObject, isFromCache: Boolean) {
        if (!enabled) return
        val data = queue!!.parsePromo(response)
        if (data == null) {
            clearCache(false)
            return
        }
        loadRequest(data)
    }

    override fun showRequest(slot: AdSlot) {
        pendingRequest = slot
        super.showRequest(slot)
    }
}
