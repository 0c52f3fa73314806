/*
 * Groups the state and revenue jobs with optional load parameters; cancel stops both jobs.
 */
package ads.event

import ads.load.AdLoadParameters
import kotlinx.coroutines.Job

class ScopeJobs(
    val parameters: AdLoadParameters?,
    val stateJob: Job,
    val revenueJob: Job,
) {
    fun cancel() {
        stateJob.cancel()
        revenueJob.cancel()
    }
}
