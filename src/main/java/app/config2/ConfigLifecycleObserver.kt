/*
 * Ties config refreshing to a lifecycle. On start it enables the work scheduler and launches one
 * background refreshIfStale on the service scope. On stop it cancels that job and both named
 * unique work requests, then disables the scheduler; any cancellation error goes to
 * handleSchedulingFailure.
 */
package app.config2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import scheduling.ConfigWorkScheduler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigLifecycleObserver(
    private val service: ConfigService,
) : DefaultLifecycleObserver {
    private var job: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        (service.scheduler as ConfigWorkScheduler).enabled = true
        // Skips launching while an earlier refresh still runs, so repeated starts never stack
        // jobs.
        if (job?.isActive == true) return
        job =
            service.appScope.launch(service.ioDispatcher) {
                service.refreshIfStale()
            }
    }

    override fun onStop(owner: LifecycleOwner) {
        job?.cancel()
        val scheduler = service.scheduler as ConfigWorkScheduler
        val context = scheduler.appContext
        try {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelUniqueWork("A11_CONFIG_IMMEDIATE")
            workManager.cancelUniqueWork("A11_CONFIG_PERIODIC")
        } catch (e: Throwable) {
            scheduler.handleSchedulingFailure(context, e)
        }
        scheduler.enabled = false
    }
}
