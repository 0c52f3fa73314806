/*
 * Awaits the Performance task's result, then invokes the wrapped suspend delegate.
 */
package app.altavia

import app.performance.Performance
import app.util2.AppUtils

internal class IconSyncCoroutine(private val delegate: suspend () -> Unit) {

    suspend fun run() {
        val task = Performance.task()
        AppUtils.awaitResult(task)
        delegate()
    }
}
