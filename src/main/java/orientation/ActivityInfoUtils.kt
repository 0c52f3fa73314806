package orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import app.util.getActivityInfoCompat

/** Reads what the manifest declares for an activity. */
object ActivityInfoUtils {
    /** The manifest's screenOrientation, or null when it declares none or the activity is unknown. */
    fun getManifestOrientation(activity: Activity): Int? = try {
        activity.packageManager.getActivityInfoCompat(activity, activity.javaClass).screenOrientation
            .takeIf { it != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
    } catch (e: Exception) {
        null
    }
}
