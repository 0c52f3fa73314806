/*
 * Fetches a signed playlist: it builds signature query params for the base playlist fields and
 * copies them into an insertion-ordered map.
 */
package app.player

import app.signature.Playlist
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import retrofit2.Response

suspend fun PlaylistRepository.loadSignatureParams(playlistId: String): Response<MediaResponse> {
    val signatureQueryParamsMap =
        commonQueryParamsProvider.generateSignatureParams(Playlist.PLAYLIST_BASE_FIELDS)
    val updatedQueryParamsMap = LinkedHashMap(signatureQueryParamsMap)
    // The first argument is true when the compliance checker reports "jwsdk" as not allowed;
    // isVideoGalleryUrl then picks the gallery request or the plain request.
    return if (!compliance.checker().vendorStatus("jwsdk").allowed) {
        if (isVideoGalleryUrl()) {
            videoGalleryService.getSignedGalleryPlaylist(true, updatedQueryParamsMap, playlistId)
        } else
            videoGalleryService.getSignedPlaylist(true, updatedQueryParamsMap, playlistId)
    } else {
        if (isVideoGalleryUrl()) {
            videoGalleryService.getSignedGalleryPlaylist(false, updatedQueryParamsMap, playlistId)
        } else
            videoGalleryService.getSignedPlaylist(false, updatedQueryParamsMap, playlistId)
    }
}
