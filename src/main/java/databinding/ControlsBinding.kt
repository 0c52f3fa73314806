package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.ixtenix.felis.R

/**
 * The views of the gallery's control row (layout controls): the previous and next video (the player's), back one step, open in the player
 * and leave the gallery.
 */
class ControlsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val previousButton: Button,
    @JvmField val nextButton: Button,
    @JvmField val openInYt: Button,
    @JvmField val openInJw: Button,
) {
    companion object {
        /** Binds an inflated controls row; a missing button throws, naming its id. */
        @JvmStatic
        fun bind(view: View): ControlsBinding {
            fun button(id: Int): Button = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ControlsBinding(view as LinearLayout, button(R.id.previousButton), button(R.id.nextButton), button(R.id.openInYt), button(R.id.openInJw))
        }
    }
}
