/*
 * Looks up or creates an activity's entry in one ActivityScopedCache shared by the whole process,
 * and casts it to NavController, throwing ClassCastException for any other type.
 */
package app.navigation.destinations

import androidx.fragment.app.FragmentActivity
import app.ads.launch.ShareServiceProvider
import app.preload.ActivityScopedCache

abstract class NavigatorViewModels {
    companion object{
        private val viewModelFactory: ActivityScopedCache = ActivityScopedCache()

        fun obtainNavController(activity: FragmentActivity): NavController{
            return viewModelFactory.getOrCreate(activity, ShareServiceProvider(activity, 1)) as NavController
        }
    }
}
