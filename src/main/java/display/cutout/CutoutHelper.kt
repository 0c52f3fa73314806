package display.cutout

import android.view.Window
import android.view.WindowManager

object CutoutHelper {
    /** Lets the window draw into the cutout area on the screen's short edges. */
    @JvmStatic
    fun setShortEdges(window: Window) {
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
