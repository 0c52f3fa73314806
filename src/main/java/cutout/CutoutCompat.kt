package cutout

import android.view.WindowManager

/** Lets the window draw into the display cutout on the short edges (API 28+). */
object CutoutCompat {
    fun allowCutout(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
