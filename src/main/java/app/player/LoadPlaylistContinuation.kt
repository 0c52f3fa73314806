package app.player

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Gallery URLs use the gallery service (outfit7Service); all others use jwPlayerService.
 */
suspend fun PlaylistRepository.loadPlaylist(playlistId: String): Call<ResponseBody> {
    return if (isVideoGalleryUrl()) {
        outfit7Service.getPlaylist(playlistId)
    } else
        jwPlayerService.fetchPlaylist(playlistId)
}
