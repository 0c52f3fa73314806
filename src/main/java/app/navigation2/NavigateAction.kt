/*
 * Sets clearTop when requested and dispatchers exist, records resId if given, then navigates to
 * the destination with args.
 */
package app.navigation2

import android.os.Bundle

class NavigateAction(
    private val destinationId: Int,
    private val host: NavigationHost,
    private val clearTop: Boolean,
    private val resId: Int?,
    private val args: Bundle?,
) : () -> Any? {

    override fun invoke(): Any? {
        host.dispatchers?.let { if (clearTop) it.clearTop = true }
        resId?.let(host.resultStore::record)
        host.navController.navigate(destinationId, args)
        return Unit
    }
}
