/*
 * Returns the held activity cast to FragmentActivity; the cast throws if it is null or another
 * Activity type.
 */
package ads.wiring

import androidx.fragment.app.FragmentActivity
import inject.ActivityHolder
import inject.Provider2

class FragmentActivityProvider(
    private val activityProvider: ActivityHolder
) : Provider2 {

    override fun get(): Any? {
        val activity = activityProvider.activity
        return activity as FragmentActivity
    }
}
