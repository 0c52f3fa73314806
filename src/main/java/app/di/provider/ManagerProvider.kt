/*
 * Builds a ScreenConfigLoader from the held activity on each call. The activity must be a
 * FragmentActivity.
 */
package app.di.provider

import androidx.fragment.app.FragmentActivity
import obstructions.ScreenConfigLoader

class ManagerProvider(
    private val activityHolder: inject.ActivityHolder
) : inject.Provider2 {
    override fun get(): Any {
        val activity = activityHolder.activity as FragmentActivity
        return ScreenConfigLoader.from(activity)
    }
}
