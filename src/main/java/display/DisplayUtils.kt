package display

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display

object DisplayUtils {
    @JvmStatic
    fun getDisplayCompat(activity: Activity): Display =
        if (Build.VERSION.SDK_INT >= 30) activity.display!! else @Suppress("DEPRECATION") activity.windowManager.defaultDisplay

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
