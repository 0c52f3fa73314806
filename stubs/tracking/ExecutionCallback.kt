// Stand-in for BidMachine SDK types (the SDK isn't served): the callback of a tracked execution (a click's
// verification, the viewability tracker's), with only the members that the project calls.
package tracking

interface ExecutionCallback {
    /** Runs the step: execution.ExecutionDefaults hands [value] to onExecute. */
    fun execute(value: Any?)

    fun onExecute(value: Any?)

    fun onFinished()
}

/** The outcome of a click's verification: whether it was [verified], with the SDK's [details]. */
class ClickVerification(@JvmField val verified: Boolean, @JvmField val details: Any?)

/** Why the viewability tracker failed. */
class ViewabilityInfo(@JvmField val message: String?)
