/*
 * Opens a store page for a package through a launcher taken from an activity-scoped cache, with a
 * kind-0 ShareServiceProvider supplied for creating it.
 */
package app.ads.launch

import androidx.fragment.app.FragmentActivity
import app.preload.ActivityScopedCache
import inlineinstall.ActivityResultHandler as Launcher

/**
 * Launches a share through the [Launcher] cached for the activity.
 */
object ShareLauncher {

    private val loader = ActivityScopedCache()
    fun launch(packageName: String, text: String?, activity: FragmentActivity, listener: ClosedListener? = null): Boolean  {
        val serviceProvider = ShareServiceProvider(activity, 0)
        // If the cache yields null, launch returns false rather than throwing; a non-Launcher
        // value makes the cast throw.
        val instance = loader.getOrCreate(activity,serviceProvider) as Launcher?
        return instance?.openStore(packageName, text, activity, listener) ?: false
    }
}
