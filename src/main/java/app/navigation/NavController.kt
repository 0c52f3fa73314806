/*
 * Extension functions on DialogHost that cast the receiver to NavigationHost and forward the
 * request. Navigation by id or Directions and back-stack clearing are wrapped as tasks and handed
 * to launchWhenStarted. Destination navigation and results go straight to the host's own methods.
 */
package app.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import app.callbacks.ActionDispatcher
import app.navigation2.DeferredActionTask
import app.navigation2.NavigateAction
import app.navigation2.NavigationHost
import app.navigation3.Directions

@MainThread
fun DialogHost.navigate(
    @IdRes id: Int,
    shouldAddBackStack: Boolean = false,
    args: Bundle? = null,
    requestCode: Int? = null,
) {
    // If this DialogHost is not also a NavigationHost, the cast throws ClassCastException; the
    // same holds in every function here.
    val navHost = this as NavigationHost
    navHost.launchWhenStarted(NavigateAction(id, navHost, shouldAddBackStack, requestCode, args))
}

@MainThread
fun DialogHost.navigate(
    destination: Destination,
    requestCode: Int? = null
) {
    val navHost = this as NavigationHost
    navHost.navigateTo(destination, requestCode)
}

@MainThread
fun DialogHost.navigate(
    destinations: List<Destination>,
    requestCode: Int? = null,
) {
    val navHost = this as NavigationHost
    navHost.navigateToAll(destinations, requestCode)
}

@MainThread
fun DialogHost.navigate(directions: Directions, requestCode: Int? = null) {
    val navHost = this as NavigationHost
    // The Directions travel inside a DeferredActionTask, built with a second argument of 0.
    navHost.launchWhenStarted(DeferredActionTask(directions, 0, navHost, requestCode))
}

@MainThread
fun DialogHost.setResult(
    requestId: Int,
    args: Bundle? = null
) {
    val navHost = this as NavigationHost
    navHost.setResult(requestId, args)
}

@MainThread
fun DialogHost.clearBackStack(exceptNavGraph: Int? = null) {
    val navHost = this as NavigationHost
    navHost.launchWhenStarted(ActionDispatcher(3, exceptNavGraph, navHost))
}
