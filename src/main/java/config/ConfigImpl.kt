package config

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.config.AdConfig2
import app.config.ConfigEvent
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ClientCountry
import app.remoteconfig.RtbRemoteConfig
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.dto.Ad
import com.ixtenix.felis.core.config.dto.ConnectivityTestData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import json.JsonParserImpl
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import rtbrequest.RtbField
import util.addSynchronized

/**
 * The app's remote config: the last loaded JSON, kept in [prefs] so a later start begins with it.
 */
class ConfigImpl(private val prefs: SharedPreferences) : AdConfig2, AnalyticsHolder, AdConfig {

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

    /** ConfigLoaded after each update. */
    val configState = MutableLiveData<ConfigState>()

    fun getListeners(): Listeners = listeners

    fun getConfig(): JSONObject? = current

    /** Waits for a loaded config and returns it. */
    override suspend fun load(): Any? = stateFlow.asFlow().filterNotNull().first()

    /** The config as last loaded, for the users that hold it as the remote config repository. */
    fun fetchConfig(): JSONObject? = current

    /** What [transform] makes of this config, made anew on each update; null results are not sent. */
    fun observeConfig(transform: suspend (AnalyticsHolder) -> Any?): LiveData<Any> =
        stateFlow.switchMap { liveData { transform(this@ConfigImpl)?.let { emit(it) } } }

    /** The connectivity test of the config ("cT"), with the URLs to probe ("us"). */
    internal fun getConnectivityTestConfig(): ConnectivityTestData? =
        current?.optJSONObject("cT")?.optJSONArray("us")?.let { a -> ConnectivityTestData(List(a.length(), a::optString)) }

    /** The video gallery URL ("vGU"). */
    fun resolveUrl(): String? = current?.opt("vGU") as? String

    /** The id that the reports of this install carry ("reportingId"). */
    fun reportingId(): String? = current?.opt("reportingId") as? String

    /** The country that the config server placed this client in ("clientCountryCode"). */
    fun clientCountryCode(): String? = current?.opt("clientCountryCode") as? String

    /** The changeable app icon's settings ("c7", "icons"); null when the config has none. */
    fun getChangeableIconConfig(): ChangeableIconConfig? = current?.optJSONObject("c7")?.optJSONObject("icons")?.let {
        ChangeableIconConfig(it.opt("enabled") as? Boolean, it.opt("iconName") as? String, (it.opt("minDaysSinceInstall") as? Number)?.toInt())
    }

    /**
     * The cross-promotion's ad units ("xp", "aUs"), each by its system name with the ext objects of its
     * bid request ("bR", "ext").
     */
    override fun getRemoteConfig(): RtbRemoteConfig? = current?.promotions?.filterIsInstance<JSONObject>()?.map { unit ->
        val id = unit.optString("i")
        val ext = unit.optJSONObject("bR")?.optJSONObject("ext")
        RtbRemoteConfig.Entry(LanviTecAdUnit.entries.firstOrNull { it.id == id }?.systemName ?: id, ext?.let {
            RtbRemoteConfig.Extensions(ext.keys().asSequence().associate { model ->
                val fields = ext.optJSONObject(model)
                RtbRemoteConfig.ExtensionModel(model) to fields?.keys()?.asSequence()?.associateWith { RtbField(fields.opt(it)) }.orEmpty()
            })
        })
    }?.let(::RtbRemoteConfig)

    override fun getCountry(): ClientCountry? = clientCountryCode()?.let(::ClientCountry)

    fun getSaved(): String? = prefs.getString(KEY, null)

    /** The loaded config; null while none was loaded. */
    fun loadConfigState(): JSONObject? = current

    /** Something that the config's users depend on changed ([reason]): they get the current config again. */
    fun reportChange(reason: ConfigEvent) {
        val config = current ?: return
        stateFlow.postValue(config)
        synchronized(listeners.list) { ArrayList(listeners.list) }.forEach { it.onConfigUpdated(config) }
    }

    /**
     * Takes a new config, saves it and tells every listener; a text that is no JSON object is
     * dropped.
     */
    fun update(json: String) {
        val config = runCatching { JSONObject(json) }.getOrNull() ?: return
        current = config
        prefs.edit { putString(KEY, json) }
        stateFlow.postValue(config)
        configState.postValue(ConfigLoaded)
        synchronized(listeners.list) { ArrayList(listeners.list) }.forEach { it.onConfigUpdated(config) }
    }

    private companion object {
        const val KEY = "config"
    }
}

/** The features that the config switches on; null when it names none. */
val JSONObject.enabledFeatures: List<String>?
    get() = optJSONArray("enabledFeatures")?.let { a -> List(a.length(), a::optString) }

/** The cross-promotion's ad units ("xp", "aUs"); null when the config has none. */
val JSONObject.promotions: List<Any?>?
    get() = optJSONObject("xp")?.optJSONArray("aUs")?.let { a -> List(a.length(), a::opt) }

private val adParser by lazy { JsonParserImpl() }

/**
 * The ads part of the config ("ad", read as [Ad]) as the ad controllers take it, its seconds in
 * milliseconds; null when the config has none or it does not parse.
 */
val JSONObject.ads: Ads?
    get() = optJSONObject("ad")?.let { runCatching { adParser.fromJson(Ad::class.java, it.toString()) as Ad? }.getOrNull() }?.run {
        val showDelays = adConfig.interstitialTimeoutsSecs.orEmpty()
        val loadDelays = adConfig.interstitialPreloadTimeoutsSecs.orEmpty()
        fun millis(seconds: Int?) = (seconds ?: 0) * 1000L
        Ads(
            null,
            Interstitial(
                millis(interstitialRestartWaterfallTimeoutSeconds),
                millis(adConfig.interstitialInitialSilenceTimeSecs),
                millis(loadDelays.firstOrNull()),
                millis(loadDelays.lastOrNull()),
                millis(showDelays.firstOrNull()),
                millis(showDelays.lastOrNull()),
                adConfig.interstitialInitialSilenceSessions ?: 0,
                adConfig.validTransitionList.orEmpty(),
            ),
            Rewarded(millis(videoRestartWaterfallTimeoutSeconds)),
        )
    }
