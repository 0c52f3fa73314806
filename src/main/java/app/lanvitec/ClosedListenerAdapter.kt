/*
 * Wraps a lambda as a close listener so that adapters over the same lambda compare equal and hash
 * alike.
 */
package app.lanvitec

import app.ads.launch.ClosedListener
import kotlin.jvm.internal.FunctionAdapter

class ClosedListenerAdapter(private val function: () -> Unit) : ClosedListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onClosed() = function()

    /**
     * Equality goes through functionDelegate, so it matches any listener that is also a
     * FunctionAdapter over the same function.
     */
    override fun equals(other: Any?): Boolean =
        other is ClosedListener && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
