package app.compose.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

/**
 * Posts the drawables' scheduled frames on the main thread.
 */
internal val MAIN_HANDLER by lazy { Handler(Looper.getMainLooper()) }

/**
 * The drawable's own size; a negative dimension means it has none, and gives Size.Unspecified.
 */
internal fun Drawable.getIntrinsicSize(): Size =
    if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
        Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
    } else {
        Size.Unspecified
    }
