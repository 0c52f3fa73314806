package app.compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

object DisplayCutoutCompat {
    /**
     * Sets the window's cutout mode; a null mode leaves the attributes as they are.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun applyCutoutMode(attributes: WindowManager.LayoutParams, mode: Int?) {
        if (mode != null) attributes.layoutInDisplayCutoutMode = mode
    }
}
