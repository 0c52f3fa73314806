/*
 * Adds thread-count metadata to a Bugsnag event from the given ThreadConfig, through
 * BuildersHelper; ErrorReportEnricher runs it inside runBlocking.
 */
package app.bugsnag

import app.metadata.BuildersHelper
import threads.ThreadConfig
import com.bugsnag.android.Event
import kotlinx.coroutines.CoroutineScope

class ReportDataCoroutine(
    var report: Event,
    var provider: ThreadConfig
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        BuildersHelper.addThreadCountMetadata(
            report,
            provider,
            Fq.s0_2.a,
        )
    }
}
