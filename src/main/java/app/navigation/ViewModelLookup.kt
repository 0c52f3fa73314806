/*
 * Looks up the DialogHost for an activity in an ActivityScopedCache, supplying a factory that
 * builds a cancelable one for it.
 */
package app.navigation

import androidx.fragment.app.FragmentActivity
import app.preload.ActivityScopedCache

object ViewModelLookup {
    private val viewModelLookup = ActivityScopedCache<DialogHost>()

    fun getNavController(activity: FragmentActivity): DialogHost {
        return viewModelLookup.getOrCreate(activity) {
            DialogHost(activity, it, cancelable = true)
        }
    }
}
