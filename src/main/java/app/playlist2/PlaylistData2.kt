/*
 * Holds a config response and a playlist response together; toString labels them "Data", not
 * PlaylistData2.
 */
package app.playlist2

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

data class PlaylistData2(
    val config: ConfigResponse,
    val playlist: MediaResponse,
) {
    override fun toString(): String = "Data(config=$config, playlist=$playlist)"
}
