package placement

import android.content.SharedPreferences
import org.json.JSONObject
import promo.BasePromoLoader

/**
 * The news button's loader (kind 2; talbevio.TalbeVioManager to its other callers): the news that the
 * engine's news button opens, when the news JSON says so ("lM").
 */
class LanviTecController : BasePromoLoader() {
    val prefs: SharedPreferences get() = dataStore!!.preferences!!

    override fun applyData(response: JSONObject, isFromCache: Boolean) {
        val data = queue!!.parsePromo(response)
        if (data == null || !data.talbeVio) {
            clearCache(false)
            return
        }
        loadRequest(data)
    }
}
