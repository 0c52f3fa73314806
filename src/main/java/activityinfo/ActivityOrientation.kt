package activityinfo

import android.app.Activity
import android.view.Surface
import displayinfo.displayBounds
import orientation.ActivityOrientation

/**
 * The activity's orientation from its display's rotation, read against the display's natural
 * orientation (the one it has at rotation 0).
 */
fun Activity.getActivityOrientation(): ActivityOrientation {
    // The display of the activity's window; the activity's own context may have none associated.
    @Suppress("DEPRECATION")
    val rotation = windowManager.defaultDisplay.rotation
    val bounds = displayBounds()
    val turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
    val naturalPortrait = (bounds.width() < bounds.height()) != turned
    val order = if (naturalPortrait) {
        listOf(ActivityOrientation.PORTRAIT, ActivityOrientation.REVERSE_LANDSCAPE, ActivityOrientation.REVERSE_PORTRAIT, ActivityOrientation.LANDSCAPE)
    } else {
        listOf(ActivityOrientation.REVERSE_LANDSCAPE, ActivityOrientation.REVERSE_PORTRAIT, ActivityOrientation.LANDSCAPE, ActivityOrientation.PORTRAIT)
    }
    return order[rotation]
}
