package ads.schedule

import a2.G_2
import a2.H_2
import a2.J_2
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView

/** Player event listener that updates ad controls on player events. */
class PlayerEventsListener(private val playerView: FelisPlayerView) : H_2 {
    /**
     * Which events arrived is ignored: every batch refreshes the ad controls.
     */
    override fun onEvents(player: J_2, events: G_2) {
        playerView.updateAdControls()
    }
}
