/*
 * Fetches video gallery data over the network: a paged playlist, the gallery configuration, and
 * the featured items of the first featured playlist named in that configuration. Each request goes
 * through executeCall with the shared HTTP client, a response class and a callback object.
 * getPlayerConfig hands the fetched media and config, plus this repository, to a
 * PlayerConfigBuilder on the injected dispatcher.
 */
package app.tasks

import androidx.lifecycle.U_2
import callbacks.RequestCallback
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import featured.Featured
import jw.playlist.JwMediaApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import cache.ConnectionInfo
import network.executeCall
import app.ads.overlay.BillingGate
import config2.ComplianceChecker
import queryparams.CommonQueryParamsProvider
import app.signing.JwVideoGalleryType

class PlaylistRepository(
    private val httpClient: ConnectionInfo,
    private val outfit7Service: Outfit7Service,
    private val jwPlayerService: JwMediaApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val compliance: ComplianceChecker,
    private val dispatcher: CoroutineDispatcher,
    private val playerAds: BillingGate,
) {
    /**
     * The state starts at 0 and false, and the public properties expose the same instances as the
     * private ones.
     */
    private val _loadingState: U_2<Int> = U_2(0)
    val loadingState: U_2<Int> = _loadingState

    private val _isLoading: U_2<Boolean> = U_2(false)
    val isLoading: U_2<Boolean> = _isLoading

    /**
     * Requests one page of at most 20 items, sending apiKey as the playlist id.
     */
    suspend fun getPlaylist(
        apiKey: String,
        sourceId: Int,
        pageNumber: String? = null,
    ): MediaResponse {
        val apiResponse = jwPlayerService.getPlaylistPage(
            playlistId = apiKey,
            pageNumber = pageNumber,
            sourceType = sourceId,
            maxPageSize = 20,
        )
        return executeCall(apiResponse, httpClient, MediaResponse::class.java, PlaylistPageCallback(sourceId, 0))
    }

    /**
     * Fetches a whole playlist by id, with no page number or page size.
     */
    private suspend fun getPlaylist(playlistId: String): MediaResponse =
        executeCall(jwPlayerService.getPlaylist(playlistId), httpClient, MediaResponse::class.java, RequestCallback(1))

    suspend fun getConfig(
        cohortId: String? = null,
        isDebug: Boolean = false,
    ): ConfigResponse {
        val commonParams = commonQueryParamsProvider.getCommonQueryParams(JwVideoGalleryType.instance)
        val queries = commonParams.toMutableMap()
        // The flag is true when the compliance state does not allow the "jwsdk" SDK, and it is
        // sent along with the common query params and the cohort id.
        val sdkRestricted = !compliance.getComplianceState().getSdkState("jwsdk").isAllowed

        val apiResponse = outfit7Service.getConfig(sdkRestricted, queries, cohortId)
        return executeCall(apiResponse, httpClient, ConfigResponse::class.java, ConfigCallback(isDebug, 0))
    }

    /**
     * Only the first content entry with featured == true is used, and without one the empty list
     * is returned before any network call. Items lacking a media id or an image are skipped, so a
     * playlist of 3 items where one has no image yields 2 Featured entries.
     */
    suspend fun getPlaylistItems(configResponse: ConfigResponse): List<Featured> {
        val result = ArrayList<Featured>()
        val response = configResponse.content?.firstOrNull {
            it.featured == true
        } ?: return result

        val playList = getPlaylist(response.playlistId)
        playList.playlist?.forEach { item ->
            val mediaId = item.mediaId ?: return@forEach
            val image = item.image ?: return@forEach
            result.add(Featured(mediaId, image))
        }
        return result
    }

    suspend fun getPlayerConfig(
        mediaResponse: MediaResponse,
        config: ConfigResponse,
        typeId: String,
        withDelay: Boolean = true,
    ): PlayerConfigBuilder = withContext(dispatcher) {
        // The builder is created on the dispatcher and receives this repository as its last
        // argument.
        return@withContext PlayerConfigBuilder(mediaResponse, config, typeId, withDelay, this@PlaylistRepository)
    }
}
