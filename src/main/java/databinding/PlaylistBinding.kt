package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the playlist screen (layout fragment_playlist): the banner container, the control
 * row, the video grid and the title.
 */
class PlaylistBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: FrameLayout,
    @JvmField val controller: ControlsBinding,
    @JvmField val list: RecyclerView,
    @JvmField val screenTitle: TextView,
)
