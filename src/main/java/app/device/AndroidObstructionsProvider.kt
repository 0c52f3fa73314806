package app.device

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.WindowInsets
import app.safearea.ObstructionsProvider
import orientation.ActivityOrientation

/** The display cutout's areas as the platform reports them, from API 28 on. */
class AndroidObstructionsProvider : ObstructionsProvider {
    /** The window's last insets; the controller sets them before it launches an update. */
    @Volatile
    var insets: WindowInsets? = null

    override suspend fun getObstructions(activity: Activity, orientation: ActivityOrientation): List<Rect?>? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null
        val insets = insets ?: activity.window?.decorView?.rootWindowInsets
        return insets?.displayCutout?.boundingRects
    }
}
