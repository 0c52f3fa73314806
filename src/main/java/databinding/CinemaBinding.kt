package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView

/** The views of the cinema (layout fragment_cinema): the root, the player and the container that takes the safe area. */
class CinemaBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val playerView: FelisPlayerView,
    @JvmField val container: ConstraintLayout,
)
