/*
 * Returns the lifecycleScope of the held FragmentActivity, a coroutine scope that is cancelled
 * when that activity's lifecycle is destroyed.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import inject.ContextHolder
import inject.Factory

class ViewModelStoreProvider(
    private val activityProvider: ContextHolder
) : Factory {
    override fun get(): Any {
        val activity = activityProvider.context as FragmentActivity
        return activity.lifecycleScope
    }
}
