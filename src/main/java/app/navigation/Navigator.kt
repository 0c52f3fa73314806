/*
 * Base for navigators that a NavigationHost drives through navController. While that field is
 * null, onClose and the two-argument navigate do nothing. Subclasses supply only the one-argument
 * navigate.
 */
package app.navigation

import android.os.Bundle
import app.navigation2.CallbackAction
import app.navigation2.NavigationHost

abstract class Navigator {

    internal var navController: NavigationHost? = null

    abstract fun navigate(input: Any? = null)

    fun onClose(requestId: Int? = null, args: Bundle? = null) {
        navController?.let {
            // Closing only happens while the host's current destination is navigator_interceptor;
            // otherwise the call returns at once.
            if (it.getCurrentDestinationId() != R.id.navigator_interceptor) return
            it.launchWhenStarted { _ ->
                args?.let { bundle -> it.setResult(requestId ?: 0, bundle) }
                // The result, stored under requestId or 0 when it is null, is set before close so
                // that it is in place when the close runs.
                it.close(resultFor = requestId)
            }
        }
    }

    fun navigate(input: Any? = null, requestCode: Int? = null) {
        navController?.let {
            it.launchWhenStarted(
                CallbackAction(
                    navigationHost = it,
                    fromNavigator = true,
                    requestCode = requestCode,
                    0
                )
            )
            // The subclass navigate is called directly after the CallbackAction is queued, not
            // from inside that action.
            navigate(input)
        }
    }

}
