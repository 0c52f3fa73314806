package displayinfo

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import util.DisplaySize

/** The whole display's bounds in pixels, system bars and cutouts included. */
fun Activity.displayBounds(): Rect {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return windowManager.maximumWindowMetrics.bounds
    val size = Point()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getRealSize(size)
    return Rect(0, 0, size.x, size.y)
}

fun Rect.toDisplaySize(): DisplaySize = DisplaySize(width(), height())
