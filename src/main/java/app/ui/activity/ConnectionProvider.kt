/*
 * Looks up the safe area that SafeAreaProvider reports for the held FragmentActivity on every get
 * call, and returns it unchanged.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import app.safearea.SafeAreaProvider
import dagger.internal.Preconditions
import inject.ContextHolder
import inject.Factory

class ConnectionProvider(
    private val activityProvider: ContextHolder
) : Factory {
    override fun get(): Any {
        val activity = activityProvider.context as FragmentActivity
        val safeArea = SafeAreaProvider.getSafeAreaFor(activity)
        // Throws NullPointerException rather than handing a null safe area to callers.
        Preconditions.checkNotNull(safeArea)
        return safeArea
    }
}
