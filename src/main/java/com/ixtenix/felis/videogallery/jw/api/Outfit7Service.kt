/*
 * Declares the Retrofit endpoints for the video gallery. Two config requests take an
 * interest-based-ads flag, a map of signature query parameters and an optional player id, and the
 * other requests look up media and playlists by a path id. Every call returns a raw ResponseBody,
 * which the caller has to parse.
 */
package com.ixtenix.felis.videogallery.jw.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface Outfit7Service {

    /**
     * Each entry in signature becomes an extra query parameter, and a null playerId leaves pI out
     * of the URL.
     */
    @GET("/rest/ad/video-gallery/jw/config")
    fun getConfig(
        @Query("iBAD") interestBasedAdsDisabled: Boolean,
        @QueryMap signature: Map<String, String>,
        @Query("pI") playerId: String? = null
    ): Call<ResponseBody>

    @GET("/rest/ad/video-gallery/v2/media/{mediaId}")
    fun getMedia(
        @Path("mediaId") mediaId: String
    ): Call<ResponseBody>

    @GET("/rest/ad/video-gallery/v2/config")
    fun getVideoGalleryConfig(
        @Query("iBAD") interestBasedAdsDisabled: Boolean,
        @QueryMap signature: Map<String, String>,
        @Query("pI") playerId: String? = null
    ): Call<ResponseBody>

    @GET("/rest/ad/video-gallery/v2/playlist/{playlistId}")
    fun getPlaylist(
        @Path("playlistId") playlistId: String
    ): Call<ResponseBody>

    /**
     * Uses the same path as getPlaylist and adds paging. A null relatedMediaId drops
     * related_media_id, while page_offset and page_limit are always sent.
     */
    @GET("/rest/ad/video-gallery/v2/playlist/{playlistId}")
    fun getPlaylistPage(
        @Path("playlistId") playlistId: String,
        @Query("related_media_id") relatedMediaId: String?,
        @Query("page_offset") pageOffset: Int,
        @Query("page_limit") pageLimit: Int
    ): Call<ResponseBody>
}
