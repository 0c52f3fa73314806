/*
 * Returns the Lifecycle of the held activity, which must be a FragmentActivity. Any other activity
 * type makes the cast fail.
 */
package app.di.provider

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity

class LifecycleProvider(
    private val activityHolder: inject.ActivityHolder
) : inject.Provider2 {
    override fun get(): Any {
        val activity: ComponentActivity = activityHolder.activity as FragmentActivity
        return activity.lifecycle
    }
}
