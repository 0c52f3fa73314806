package selection

import app.async.TaskExecutor

/** Runs a selection round; its providers tell it when their ad has loaded or their result is stored. */
interface AdSelector {
    fun select(executor: TaskExecutor)

    fun notifyAdLoaded(executor: TaskExecutor)
}
