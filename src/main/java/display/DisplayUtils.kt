package display

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display

object DisplayUtils {
    /** The display of the activity's window (the activity's own context may have none associated). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplayCompat(activity: Activity): Display = activity.windowManager.defaultDisplay

    /** The full size of [display] in pixels, system bars included. */
    @JvmStatic
    fun getDisplaySize(display: Display): Size {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION") display.getRealMetrics(metrics)
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun density(context: Context): Float = context.resources.displayMetrics.density
}
