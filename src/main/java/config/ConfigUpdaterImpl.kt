package config

import android.util.Log
import app.config.TalkingFriendsApi
import app.network6.JsonParser
import app.remoteconfig.InstalledAppsCollector
import app.remoteconfig.InstalledAppsScope
import app.remoteconfig.model.AppFilterRule
import app.signing.RemoteConfig
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.client.RequestSigner

/**
 * Starts the config: the config saved by an earlier run is handed on in the background, then the
 * config server's config is fetched and handed on in its place.
 */
class ConfigUpdaterImpl(
    private val config: ConfigImpl,
    private val scope: CoroutineScope,
    private val api: Lazy<TalkingFriendsApi>,
    private val signer: RequestSigner,
    private val jsonParser: JsonParser,
    private val installedApps: InstalledAppsScope,
    private val baseUrl: String,
) {

    fun start() {
        scope.launch {
            config.getSaved()?.let(config::update)
            // Without the server (no network, an error status or a config that does not parse) the
            // saved config stays.
            runCatching { fetch() }.onFailure { Log.w("ConfigUpdater", "config fetch failed", it) }
        }
    }

    /**
     * Posts the installed apps, with the apps that the held config lists, signed as a remote config
     * request; takes the answer when it reads as a RemoteConfigData.
     */
    private suspend fun fetch() {
        val listed = config.getSaved()?.let(::parse)?.externalApps.orEmpty().map { AppFilterRule(it.packageName) }
        val body = PostBodyData(InstalledAppsCollector(installedApps, listed).collect())
        val query = signer.generateSignatureParams(RemoteConfig).mapValues { it.value.toString() }
        val response = api.get().fetchTalkingFriends(baseUrl.trimEnd('/'), query, body)
        check(response?.isSuccessful == true) { "config server answered ${response?.code()}" }
        val json = response!!.body()!!.string()
        checkNotNull(parse(json)) { "Can't parse response from backend: $json" }
        config.update(json)
    }

    /** Null for a text that does not read as a RemoteConfigData. */
    private fun parse(json: String) = runCatching { jsonParser.fromJson(RemoteConfigData::class.java, json) as RemoteConfigData? }.getOrNull()
}
