/*
 * Base for navigators that act through an optional NavigationHost; while navController is null,
 * navigate and onClose do nothing. Both schedule work on the host to run once it is started.
 */
package app.navigation.destinations

import adapter.dispatch.DispatchTask
import android.os.Bundle
import app.auth.ActionRunner
import app.navigation2.NavigationHost

abstract class BaseNavigator {

    abstract fun navigate(args: Any? = null)

    // Fields
    @JvmField var navController: NavigationHost? = null

    /** Navigates to provided navigation component destination */
    fun navigate(
            destination: Any? = null,
            pop: Int? = null
    ) {
        navController?.run {
            launchWhenStarted(ActionRunner(this, true, pop, 3))
            // Resolves to the abstract single-argument navigate, because Kotlin prefers the
            // overload that leaves no defaulted parameter unfilled.
            this@BaseNavigator.navigate(destination)
        }
    }

    /** Dispatches the close action when the current destination matches */
    fun onClose(
            pop: Int? = null,
            args: Bundle? = null
    ) {
        navController?.run {
            if (getCurrentDestinationId() != 2131362272) {
                return
            }
            launchWhenStarted(DispatchTask(22, pop, this, args))
        }
    }
}
