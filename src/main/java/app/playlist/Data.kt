/*
 * Pairs a config response with a playlist response as one value.
 */
package app.playlist

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

data class Data(
    val config: ConfigResponse,
    val playlist: MediaResponse
)
