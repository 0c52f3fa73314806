package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the show case screen (layout fragment_showcase): the banner container, the control
 * row and the list of sections.
 */
class ShowCaseBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: FrameLayout,
    @JvmField val controller: ControlsBinding,
    @JvmField val content: RecyclerView,
)
