/*
 * Declares three GET requests to the JW Player delivery API: a paged playlist read, a full
 * playlist read and a single media read. Each returns a Call2 of the response payload for the
 * caller to execute.
 */
package jw.playlist

import calls.Call2
import payload.ResponsePayload
import rest.HttpGet
import rest.PathParam
import rest.QueryParam

interface JwMediaApi {

    /**
     * The offset and limit page through the playlist, and relatedMediaId is nullable.
     */
    @HttpGet("https://cdn.jwplayer.com/v2/playlists/{playlistId}") 
    fun getPlaylistPage(
        @PathParam("playlistId") playlistId: String,
        @QueryParam("related_media_id") relatedMediaId: String?,
        @QueryParam("page_offset") pageOffset: Int,
        @QueryParam("page_limit") pageLimit: Int): Call2<ResponsePayload> 

    /**
     * This uses the same URL as the paged call but sends no query parameters.
     */
    @HttpGet("https://cdn.jwplayer.com/v2/playlists/{playlistId}") 
    fun getPlaylist(@PathParam("playlistId") id_default: String): Call2<ResponsePayload>

    @HttpGet("https://cdn.jwplayer.com/v2/media/{mediaId}")
    fun getMedia(@PathParam("mediaId") mediaId: String) : Call2<ResponsePayload>
    
}
