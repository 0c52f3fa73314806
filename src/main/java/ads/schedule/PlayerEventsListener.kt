package ads.schedule

import androidx.media3.common.Player
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView

/** Player event listener that updates ad controls on player events. */
class PlayerEventsListener(private val playerView: FelisPlayerView) : Player.Listener {
    /**
     * Which events arrived is ignored: every batch refreshes the ad controls.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        playerView.updateAdControls()
    }
}
