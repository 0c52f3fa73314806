package player2

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

/**
 * The three results one player load needs, emitted together as a single value.
 */
data class Data(
    val config: ConfigResponse,
    val media: MediaResponse,
    val playerConfig: PlayerConfig
)
