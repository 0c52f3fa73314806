package obstructions

import android.app.Activity
import androidx.activity.ComponentActivity
import app.preload.ActivityScopedCache

/** Gives each activity one obstructions container, so its screens read what the activity fills in. */
object ScreenConfigLoader {
    private val cache = ActivityScopedCache()

    fun from(activity: Activity): ScreenConfigContainer =
        if (activity is ComponentActivity) cache.getOrCreate(activity) { ScreenConfigContainerImpl(activity) } as ScreenConfigContainer
        else ScreenConfigContainerImpl(activity)
}
