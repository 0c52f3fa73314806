/*
 * Declares Retrofit calls for paged playlists, whole playlists and single media items; each
 * returns an unexecuted call whose raw body the caller must parse.
 */
package jwplayer

import okhttp3.ResponseBody

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JwPlaylistApi {

    /**
     * Absolute URLs here bypass any base URL, and a null relatedMediaId is dropped from the query
     * string.
     */
    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylistPage(
        @Path("playlistId") playlistId: String,
        @Query("related_media_id") relatedMediaId: String?,
        @Query("page_offset") pageOffset: Int,
        @Query("page_limit") pageLimit: Int,
    ): Call<ResponseBody>

    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylist(@Path("playlistId") playlistId: String): Call<ResponseBody>

    @GET("https://cdn.jwplayer.com/v2/media/{mediaId}")
    fun fetchMedia(@Path("mediaId") mediaId: String): Call<ResponseBody>
}
