/*
 * Returns the held activity's lifecycleScope, not a view model. The held activity must be a
 * FragmentActivity, or the cast throws.
 */
package app.di.provider

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

class FragmentViewModelProvider(
    private val activityHolder: inject.ActivityHolder
) : inject.Provider2 {
    override fun get(): Any {
        val activity = activityHolder.activity as FragmentActivity
        return activity.lifecycleScope
    }
}
