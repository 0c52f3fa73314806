/*
 * Loads the remote config, playlists and media for the player, choosing per call between the
 * gallery service and the other playlist API by checking whether the configured URL starts with a
 * fixed prefix. Config and playlist loads go through CacheRequestExecutor with a task that builds
 * the request. Gallery playlist responses are converted to MediaResponse, so callers get one type
 * from either path. collectPlaylistItems uses getConfig's result to find the featured playlist and
 * loads it through fetchMediaByUrl, and two LiveData holders let observers follow the current
 * playlist and a loading flag.
 */
package app.player

import ads5.AdRules
import androidx.lifecycle.MutableLiveData
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistResponse
import app.ads.callback.ConsentManager
import player.Featured
import player.PlayerConfig
import app.cache2.CacheRequestExecutor
import app.cache2.SessionState
import app.cache2.TaskExecutor
import app.signing.JwVideoGallery
import jwplayer.JwPlaylistApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.client.RequestSigner
import okhttp3.ResponseBody
import retrofit2.Call
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

class PlaylistRepository internal constructor(
    val httpClient: TaskExecutor,
    internal val outfit7Service: Outfit7Service,
    val jwPlayerService: JwPlaylistApi,
    val commonQueryParamsProvider: RequestSigner,
    val compliance: ConsentManager,
    val playerConfigMapper: JsonParserHolder,
    val playerAds: AdRules,
    val dispatcher: CoroutineDispatcher,
    val config: AnalyticsHolder,
) {
    /**
     * playlist is the same LiveData instance as playlistMutable, so a value set through either
     * name reaches observers of both.
     */
    internal val playlistMutable = MutableLiveData<PlaylistResponse?>()
    internal val playlist: MutableLiveData<PlaylistResponse?> = playlistMutable
    
    /**
     * Starts as false, so observers see "not loading" before any request changes it.
     */
    val loadingMutable = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = loadingMutable

    suspend fun getConfig(
        verbose: Boolean = false,
        playerId: String? = null
    ): ConfigResponse {
        // The task sets the session state's store to a lambda that builds the signed config call,
        // and responseClass asks for the body to be decoded as ConfigResponse.
        return CacheRequestExecutor.executeRequest(
            httpClient = httpClient,
            responseClass = ConfigResponse::class.java,
            // The task class was missing from the tree; inferred from the service: the store makes
            // the config call signed for the JW video gallery, with interest-based ads disabled
            // unless consent is given. Nothing tells what verbose did in it.
            task = { s: SessionState ->
                s.store = {
                    val signature = commonQueryParamsProvider.generateSignatureParams(JwVideoGallery)
                        .mapValues { it.value.toString() }
                    val interestBasedAdsDisabled = compliance.getComplianceState().hasConsent() != true
                    if (isVideoGalleryUrl()) {
                        // interestBasedAdsDisabled is true unless hasConsent() returns exactly
                        // true, so a null answer counts as refusal. Both branches send the same
                        // flag, signature and playerId.
                        outfit7Service.getVideoGalleryConfig(interestBasedAdsDisabled, signature, playerId)
                    } else {
                        outfit7Service.getConfig(interestBasedAdsDisabled, signature, playerId)
                    }
                }
            }
        )
    }

    suspend fun getPlayerConfig(
        config: ConfigResponse,
        playlistResponse: MediaResponse,
        country: String,
        startPlaying: Boolean = false
    ): PlayerConfig {
        // Runs the config building on the injected dispatcher rather than in the caller's context.
        return withContext(dispatcher) { createPlayerConfig(config, playlistResponse, country, startPlaying) }
    }

    suspend fun collectPlaylistItems(
        config: ConfigResponse
    ): MutableList<Featured> {
        val list = mutableListOf<Featured>()
        // Returns an empty list when the config has no content or no item is flagged featured. The
        // check featured == true also skips items whose flag is null.
        val content = config.content ?: return list
        val featuredItem = content.firstOrNull { it.featured == true } ?: return list

        // Only the first featured item's playlist is loaded, even when several items are flagged.
        val playlistResponse = fetchMediaByUrl(featuredItem.playlistId)
        
        // Items without a mediaId or an image are dropped, so a playlist of 5 items where 1 lacks
        // an image yields 4 entries.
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
        // Gallery URLs decode a PlaylistResponse and convert it. Otherwise the body is decoded
        // directly as MediaResponse, and the last task argument is 0 in the first branch and 1 in
        // the second.
        return if (isVideoGalleryUrl()) {
            val resp = CacheRequestExecutor.executeRequest<PlaylistResponse>(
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

    suspend fun fetchMediaByUrl(playlistId: String): MediaResponse {
        // Same split as getPlaylist.
        return if (isVideoGalleryUrl()) {
            val resp = CacheRequestExecutor.executeRequest<PlaylistResponse>(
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

    /**
     * The media item's request, split like the playlist ones: gallery URLs use the gallery service.
     */
    suspend fun fetchMedia(mediaId: String): Call<ResponseBody> =
        if (isVideoGalleryUrl()) outfit7Service.getMedia(mediaId) else jwPlayerService.fetchMedia(mediaId)

    // Playlist responses are used when the configured URL points at the internal video gallery.
    suspend fun isVideoGalleryUrl(): Boolean {
        // config must be a ConfigRepository at runtime or this cast throws. A null URL sends every
        // caller down the non-gallery path.
        val url = (config as ConfigRepository).resolveUrl() ?: return false
        // Only a prefix match is checked, so any text after the prefix still selects the gallery
        // service.
        return url.startsWith("o7internal://videogallery/o7")
    }
}
