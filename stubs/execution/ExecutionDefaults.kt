// Stand-in for the BidMachine SDK's default execution step (the SDK isn't served).
package execution

import tracking.ExecutionCallback

object ExecutionDefaults {
    /** A callback's execute: its onExecute gets the value. */
    @JvmStatic
    fun execute(callback: ExecutionCallback, value: Any?) = callback.onExecute(value)
}
