package config

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.config.AdConfig2
import app.remoteconfig.AnalyticsHolder
import com.ixtenix.felis.core.config.dto.ConnectivityTestData
import org.json.JSONObject
import util.addSynchronized

/**
 * The app's remote config: the last loaded JSON, kept in [prefs] so a later start begins with it.
 */
class ConfigImpl(private val prefs: SharedPreferences) : AdConfig2, AnalyticsHolder {

    fun interface Listener {
        fun onConfigUpdated(config: JSONObject)
    }

    class Listeners {
        internal val list = ArrayList<Listener>()

        fun register(listener: Listener) {
            list.addSynchronized(listener)
        }
    }

    private val listeners = Listeners()

    @Volatile
    var current: JSONObject? = null
        private set

    override val stateFlow = MutableLiveData<JSONObject?>(null)

    fun getListeners(): Listeners = listeners

    fun getConfig(): JSONObject? = current

    /** The connectivity test of the config ("cT"), with the URLs to probe ("us"). */
    internal fun getConnectivityTestConfig(): ConnectivityTestData? =
        current?.optJSONObject("cT")?.optJSONArray("us")?.let { a -> ConnectivityTestData(List(a.length(), a::optString)) }

    fun getSaved(): String? = prefs.getString(KEY, null)

    /**
     * Takes a new config, saves it and tells every listener; a text that is no JSON object is
     * dropped.
     */
    fun update(json: String) {
        val config = runCatching { JSONObject(json) }.getOrNull() ?: return
        current = config
        prefs.edit { putString(KEY, json) }
        stateFlow.postValue(config)
        synchronized(listeners.list) { ArrayList(listeners.list) }.forEach { it.onConfigUpdated(config) }
    }

    private companion object {
        const val KEY = "config"
    }
}

/** The features that the config switches on; null when it names none. */
val JSONObject.enabledFeatures: List<String>?
    get() = optJSONArray("enabledFeatures")?.let { a -> List(a.length(), a::optString) }
