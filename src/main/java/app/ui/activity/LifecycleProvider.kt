/*
 * Returns the Lifecycle of the held FragmentActivity, read again on each get call; the cast throws
 * if the held context is not a FragmentActivity.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import dagger.internal.Preconditions
import inject.ContextHolder
import inject.Factory

class LifecycleProvider(
    private val activityProvider: ContextHolder
) : Factory {
    override fun get(): Any {
        val activity = activityProvider.context as FragmentActivity
        val lifecycle = activity.lifecycle
        Preconditions.checkNotNull(lifecycle)
        return lifecycle
    }
}
