package executor

import android.os.Handler

/** The thread that an ad unit's display runs on: [scheduler]'s. */
class DefaultTaskExecutor(val scheduler: Handler) {
    /** Throws unless called on the scheduler's thread. */
    fun checkThread() = check(scheduler.looper.isCurrentThread) { "Not on the ad display thread" }
}
