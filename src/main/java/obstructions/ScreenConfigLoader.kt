package obstructions

import android.app.Activity

/** Makes the obstructions container for an activity. */
object ScreenConfigLoader {
    fun from(activity: Activity): ScreenConfigContainer = ScreenConfigContainerImpl(activity)
}
