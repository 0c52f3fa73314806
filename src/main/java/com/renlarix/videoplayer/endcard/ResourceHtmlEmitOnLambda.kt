package com.renlarix.videoplayer.endcard

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

/**
 * Flow body that moves the emission of the source flow onto the given scheduler.
 */
class ResourceHtmlEmitOnLambda(
    internal val source: Flow<String?>,
    internal val scheduler: Schedulers,
) : (FlowCollector<String?>) -> Unit {

    override fun invoke(collector: FlowCollector<String?>) {
        // The task receives this lambda along with the collector; source is internal so the task
        // can read it.
        runOnScheduler(scheduler, ResourceHtmlEmitTask(this, collector))
    }
}
