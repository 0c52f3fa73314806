package app.player

import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import retrofit2.Response

/**
 * Gallery URLs use the gallery service; all others use jwPlayerService.
 */
suspend fun PlaylistRepository.loadPlaylist(playlistId: String): Response<MediaResponse> {
    return if (isVideoGalleryUrl()) {
        videoGalleryService.getGalleryPlaylist(playlistId)
    } else
        jwPlayerService.getPlaylist(playlistId)
}
