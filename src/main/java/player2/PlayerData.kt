package player2

import player.PlayerConfig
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

/** The name the setup steps use for [Data]. */
typealias PlayerData = Data
