package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView

/**
 * The views of the player screen (layout fragment_player): the banner container, the content that
 * takes the safe area, the player, the control row and the playlist.
 */
class PlayerFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val bannerContainer: FrameLayout,
    @JvmField val content: ConstraintLayout,
    @JvmField val playerView: FelisPlayerView,
    @JvmField val controls: ControlsBinding,
    @JvmField val playlist: RecyclerView,
)
