package promodata

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import promo.BasePromoLoader
import startup.FelisCore
import util.addSynchronized

/**
 * The news data that the promo loaders read: the remote config's news part ("pc"), the saved one at first
 * ([fromCache]) and each fetched one after it. Every attached loader gets each new one.
 */
class PromoDataStore {
    var context: Context? = null
    @JvmField
    var preferences: SharedPreferences? = null
    /** The app was updated since the news were cached, so the loaders drop their cached files. */
    var versionChanged = false
    @Volatile
    var cachedResponse: Any? = null
    var fromCache = false
    /** The attached loaders, which hear of each news data and news grid. */
    @JvmField
    val listeners = ArrayList<BasePromoLoader>()
    /** The news grid read last ("gts" its time), and whether it was newer than the one before. */
    @JvmField
    var gridData: JSONObject? = null
    @JvmField
    var gridUpdated = false

    init {
        val config = FelisCore.getConfig()
        config.current?.optJSONObject("pc")?.let {
            cachedResponse = it
            fromCache = true
        }
        config.getListeners().register { update(it, false) }
    }

    fun attach(loader: BasePromoLoader) {
        listeners.addSynchronized(loader)
    }

    /** Hands the news of [config] to every loader. */
    fun update(config: JSONObject, fromCache: Boolean) {
        val news = config.optJSONObject("pc") ?: return
        cachedResponse = news
        this.fromCache = fromCache
        synchronized(listeners) { ArrayList(listeners) }.forEach { it.applyData(news, fromCache) }
    }

    /** Reads the news of the current config again. */
    fun reload() {
        FelisCore.getConfig().current?.let { update(it, true) }
    }
}
