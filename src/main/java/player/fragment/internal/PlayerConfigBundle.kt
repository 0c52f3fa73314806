/*
 * Carries the config response, media response and player config together; toString prints them
 * under the label Data instead of the class name.
 */
package player.fragment.internal

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import player.PlayerConfig

data class PlayerConfigBundle(
    val config: ConfigResponse,
    val media: MediaResponse,
    val playerConfig: PlayerConfig,
) {
    override fun toString(): String = "Data(config=$config, media=$media, playerConfig=$playerConfig)"
}
