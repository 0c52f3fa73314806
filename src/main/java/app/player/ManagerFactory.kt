package app.player

import ads5.AdRules
import app.ads.callback.ConsentManager
import app.cache2.TaskExecutor
import app.remoteconfig.AnalyticsHolder
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import javax.inject.Provider
import jwplayer.JwPlaylistApi
import kotlinx.coroutines.CoroutineDispatcher
import network.client.RequestSigner

/** Builds the gallery's [PlaylistRepository] from its parts' providers. */
class ManagerFactory(
    private val httpClient: Provider<*>,
    private val outfit7Service: Provider<*>,
    private val jwPlayerService: Provider<*>,
    private val signer: Provider<*>,
    private val compliance: Provider<*>,
    private val parser: Provider<*>,
    private val adRules: Provider<*>,
    private val dispatcher: Provider<*>,
    private val config: Provider<*>,
) : Provider<PlaylistRepository> {
    override fun get() = PlaylistRepository(
        httpClient.get() as TaskExecutor, outfit7Service.get() as Outfit7Service, jwPlayerService.get() as JwPlaylistApi,
        signer.get() as RequestSigner, compliance.get() as ConsentManager, parser.get() as JsonParserHolder,
        adRules.get() as AdRules, dispatcher.get() as CoroutineDispatcher, config.get() as AnalyticsHolder,
    )
}
