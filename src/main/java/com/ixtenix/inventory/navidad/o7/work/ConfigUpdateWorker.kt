/*
 * Fetches a JSON configuration with a GET request and passes the response stream to the
 * component's service-update service, inside a WorkManager coroutine worker. The fetcher, the
 * updater and the logger are read from NavidadComponent.current each time the work runs. The
 * companion enqueues the worker as unique one-time work that needs a connected network, and a
 * retry result makes WorkManager run it again after a linear backoff.
 */
package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import networking.HttpMethod
import com.ixtenix.inventory.navidad.NavidadComponent
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

class ConfigUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    /**
     * Sent with every fetch this worker makes.
     */
    private val headers = mapOf(
        "Accept" to "application/json",
        "Content-Type" to "application/json"
    )

    private val appKey = "YOUR_APP_KEY"
    private val configPath = "/rest/nC/v1"

    override suspend fun doWork(): Result {
        // Any exception from the fetch or the update ends here as a logged Result.retry(), so
        // the worker itself never throws.
        return runCatching {
            val component = NavidadComponent.current
            val stream = component.configFetcherProvider.get().fetch(
                method = HttpMethod.GET,
                path = configPath,
                headers = headers,
                appKey = appKey
            )
            // use closes the stream whether update returns or throws, and success is returned only
            // once update has returned.
            stream.use {
                component.serviceUpdateServiceProvider.get().update(it)
                Result.success()
            }
        }.fold(
            onSuccess = { it },
            onFailure = { exception ->
                NavidadComponent.current.logger.get().log(exception.toString())
                Result.retry()
            }
        )
    }

    companion object ConfigUpdateScheduler {
        fun scheduleUpdate(workManager: WorkManager, backoffDelay: Duration) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // With LINEAR backoff, each retry waits the delay times the attempt count, so a 30 s
            // delay gives waits of about 30 s, 60 s and 90 s.
            val workRequest = OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    backoffDelay.inWholeMilliseconds,
                    TimeUnit.MILLISECONDS
                )
                .addTag("NAVIDAD_CONFIG_UNIQUE")
                .build()

            // REPLACE cancels any queued or running request under this name, so at most one config
            // update is pending at a time.
            workManager.enqueueUniqueWork(
                "NAVIDAD_CONFIG_UNIQUE",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
