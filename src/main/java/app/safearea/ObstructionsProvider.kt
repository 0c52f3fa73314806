package app.safearea

import android.app.Activity
import android.graphics.Rect
import orientation.ActivityOrientation

/** One source of the screen areas that content must keep clear of; null when it knows none. */
interface ObstructionsProvider {
    suspend fun getObstructions(activity: Activity, orientation: ActivityOrientation): List<Rect?>?
}
