package app.player

import ads5.AdRules
import androidx.lifecycle.MutableLiveData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s1
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistResponse
import app.ads.callback.ConsentManager
import player.Featured
import app.cache2.CacheRequestExecutor
import app.cache2.TaskExecutor
import jwplayer.JwPlaylistApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.client.RequestSigner
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

class PlaylistRepository(
    val httpClient: TaskExecutor,
    val outfit7Service: Outfit7Service,
    val jwPlayerService: JwPlaylistApi,
    val commonQueryParamsProvider: RequestSigner,
    val compliance: ConsentManager,
    val playerConfigMapper: JsonParserHolder,
    val playerAds: AdRules,
    val dispatcher: CoroutineDispatcher,
    val config: AnalyticsHolder,
) {
    val playlistMutable = MutableLiveData<PlaylistResponse?>()
    val playlist: MutableLiveData<PlaylistResponse?> = playlistMutable
    
    val loadingMutable = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = loadingMutable

    suspend fun getConfig(
        verbose: Boolean = false,
        country: String? = null
    ): ConfigResponse? {
        return CacheRequestExecutor.executeRequest(
            httpClient = httpClient,
            responseClass = ConfigResponse::class.java,
            task = s1(this, country, verbose)
        )
    }

    suspend fun getPlayerConfig(
        config: ConfigResponse,
        playlistResponse: MediaResponse,
        country: String,
        startPlaying: Boolean = false
    ): MutableList<Featured>? {
        // Runs the work on the injected dispatcher, whatever the caller's context.
        return withContext(dispatcher, MediaPlayerConfigCoroutine(this, config, playlistResponse, country, startPlaying))
    }

    suspend fun collectPlaylistItems(
        config: ConfigResponse
    ): MutableList<Featured> {
        val list = mutableListOf<Featured>()
        val content = config.content ?: return list
        // Only the first featured entry is used. Without content or a featured entry, the list
        // comes back empty and nothing is fetched.
        val featuredItem = content.firstOrNull { it.featured == true } ?: return list

        val playlistResponse = fetchMediaByUrl(featuredItem.playlistId)
        
        playlistResponse.playlist?.forEach { item ->
            val mediaId = item.mediaId ?: return@forEach
            val image = item.image ?: return@forEach
            list.add(Featured(mediaId, image))
        }

        return list
    }

    suspend fun getPlaylist(
        placement: String,
        playCount: Int,
        country: String? = null
    ): MediaResponse {
        // Both branches return a MediaResponse: gallery URLs fetch a PlaylistResponse and convert
        // it. The branches differ only in response class and the last task argument.
        return if (isVideoGalleryUrl()) {
            val resp = CacheRequestExecutor.executeRequest(
                httpClient = httpClient,
                responseClass = PlaylistResponse::class.java,
                task = PlaylistFlagQueryAction(this, placement, country, playCount, 0)
            )
            resp.toMediaResponse()
        } else {
            CacheRequestExecutor.executeRequest(
                httpClient = httpClient,
                responseClass = MediaResponse::class.java,
                task = PlaylistFlagQueryAction(this, placement, country, playCount, 1)
            )
        }
    }

    suspend fun fetchMediaByUrl(playlistId: String?): MediaResponse {
        // Same split as getPlaylist; playlistId is passed through even when null.
        return if (isVideoGalleryUrl()) {
            val resp = CacheRequestExecutor.executeRequest(
                httpClient = httpClient,
                responseClass = PlaylistResponse::class.java,
                task = PlaylistQueryAction(this, playlistId, 0)
            )
            resp.toMediaResponse()
        } else {
            CacheRequestExecutor.executeRequest(
                httpClient = httpClient,
                responseClass = MediaResponse::class.java,
                task = PlaylistQueryAction(this, playlistId, 1)
            )
        }
    }

    // Playlist responses are used when the configured URL points at the internal video gallery.
    suspend fun isVideoGalleryUrl(): Boolean {
        // The config must be a ConfigRepository or this cast throws. With no resolved URL, the
        // MediaResponse path is taken.
        val url = (config as ConfigRepository).resolveUrl() ?: return false
        return url.startsWith("o7internal://videogallery/o7")
    }
}
