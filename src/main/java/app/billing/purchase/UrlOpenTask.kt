package app.billing.purchase

import com.ixtenix.felis.MainActivity
import sharing.ShareType

/**
 * Runs one of several deferred actions, selected by [taskType], on the three stored arguments.
 */
class UrlOpenTask : Runnable {

    /**
     * Selects the branch of run(). Only 21 (share text through MainActivity) has a branch; any
     * other value does nothing.
     */
    val taskType: Int

    val arg1: Any?

    val arg2: Any?

    val arg3: Any?

    /**
     * The first argument comes before taskType. Swapping them still compiles, since both are
     * loosely typed, but fails at the casts in run().
     */
    constructor(arg1: Any?, taskType: Int, arg2: Any?, arg3: Any?) {
        this.taskType = taskType
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun run() {
        when (taskType) {
            // The other kinds (ad, player, WorkManager, transport, fragment and link-launcher
            // SDK internals that nothing in the project creates) were dropped.
            21 -> {
                val share = (arg1 as MainActivity).share
                share.sendText(share.context, arg3 as String, ShareType.TEXT, arg2 as String?)
            }
        }
    }
}
