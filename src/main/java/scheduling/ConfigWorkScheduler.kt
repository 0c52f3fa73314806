/*
 * Schedules background config refresh as unique one-time WorkManager jobs under two fixed names.
 * Both need a connected network. Each public method returns early when disabled and switches to
 * the application context. It then enqueues with REPLACE and sends any thrown error to
 * handleSchedulingFailure. That handler reads the startup provider's manifest metadata to choose
 * between logging, rethrowing in debuggable builds, or critical logging. The clock lambda is the
 * only time source for the periodic delay.
 */
package scheduling

import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.elvelin.sirius.a11.config.work.worker.A11ConfigImmediateWorker
import com.elvelin.sirius.a11.config.work.worker.A11ConfigPeriodicRefreshWorker
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import logging.logCrit
import logging.logInternal
import telemetry.TelemetryService
import timber.log.Timber

/**
 * [ConfigScheduler]'s production implementation, backed by WorkManager:
 *
 * - [scheduleImmediateRefresh] enqueues a one-shot refresh with exponential backoff.
 * - [schedulePeriodicRefresh] enqueues a one-shot refresh delayed until one refresh interval
 *   (at least [MIN_REFRESH_INTERVAL]) after the last successful refresh.
 *
 * Both replace any pending unique work of the same name and no-op while [enabled] is false.
 */
internal class ConfigWorkScheduler(
    internal val appContext: Context,
    private val telemetryService: dagger.Lazy<TelemetryService>,
) : ConfigScheduler {
    /**
     * Checked on entry to both schedule methods; setting it false stops new enqueues but cancels
     * nothing already queued.
     */
    var enabled: Boolean = true

    /**
     * Wall-clock epoch milliseconds, so lastSuccessfulRefresh must use the same scale for the
     * delay arithmetic to hold.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    override fun scheduleImmediateRefresh(
        context: Context,
        backoffDelay: Duration,
    ) {
        if (!enabled) return
        val ctx = context.applicationContext
        try {
            // REPLACE cancels any pending or running job with this name, so repeated calls leave
            // at most one immediate job queued. backoffDelay is truncated to whole milliseconds,
            // and WorkManager clamps it to its allowed backoff range.
            WorkManager.getInstance(ctx).enqueueUniqueWork(
                ImmediateConfigWorkName,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<A11ConfigImmediateWorker>()
                    .setConstraints(NETWORK_CONSTRAINTS)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        backoffDelay.inWholeMilliseconds,
                        TimeUnit.MILLISECONDS,
                    )
                    .addTag(ImmediateConfigWorkTag)
                    .build(),
            )
        } catch (throwable: Throwable) {
            // Any Throwable, Errors included, stops here unless the handler rethrows it.
            handleSchedulingFailure(ctx, throwable)
        }
    }

    override fun schedulePeriodicRefresh(
        lastSuccessfulRefresh: Long,
        rate: Duration,
        context: Context,
    ) {
        if (!enabled) return
        val ctx = context.applicationContext
        try {
            // Wait until one refresh interval, never shorter than the minimum, has passed
            // since the last successful refresh.
            val minRate = MIN_REFRESH_INTERVAL
            // Example: a rate of 2 minutes is raised to 5. With the last refresh at 1,000,000 ms
            // and the clock at 1,120,000 ms, the delay is 1,000,000 + 300,000 − 1,120,000 =
            // 180,000 ms. A refresh older than the interval, or a value of 0, clamps to 0 and runs
            // once the network constraint holds.
            val baseDelayMs =
                maxOf(
                    0L,
                    (lastSuccessfulRefresh + rate.coerceAtLeast(minRate).inWholeMilliseconds) -
                        clock(),
                )

            // With REPLACE, each call restarts the countdown, so the run follows the most recently
            // computed delay.
            WorkManager.getInstance(ctx).enqueueUniqueWork(
                PeriodicConfigWorkName,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<A11ConfigPeriodicRefreshWorker>()
                    .setConstraints(NETWORK_CONSTRAINTS)
                    .setInitialDelay(baseDelayMs, TimeUnit.MILLISECONDS)
                    .addTag(PeriodicConfigWorkTag)
                    .build(),
            )
        } catch (throwable: Throwable) {
            handleSchedulingFailure(ctx, throwable)
        }
    }

    /**
     * Reports a scheduling failure to telemetry. Two causes are told apart:
     *  - `WorkManagerInitializer` not merged into the startup provider: debuggable builds rethrow,
     *    release builds log the failure.
     *  - anything else: a startup race between provider installation and work enqueueing,
     *    which is only logged.
     */
    internal fun handleSchedulingFailure(context: Context, throwable: Throwable) {
        // True only when InitializationProvider is found and its metadata lists the WorkManager
        // initializer. A missing provider, missing metadata or any lookup exception yields false.
        val providerMerged =
            try {
                val info =
                    context.packageManager.getProviderInfo(
                        ComponentName(context, "androidx.startup.InitializationProvider"),
                        PackageManager.GET_META_DATA,
                    )
                info.metaData?.containsKey("androidx.work.WorkManagerInitializer") ==
                    true
            } catch (_: Throwable) {
                false
            }
        context.applicationContext
        // No retry is enqueued here; the failure is logged and reported, and the schedule call
        // simply returns.
        if (providerMerged) {
            Timber.Forest.logInternal("conf").e(throwable, "[ConfigWorkScheduler] WorkManager not ready yet (startup race), skipping scheduling; recovers on next foreground")
            telemetryService.get().reportMessage("WorkManager not yet ready!")
            return
        }

        // This check runs inside the schedule methods' catch blocks, so the rethrow escapes
        // scheduleImmediateRefresh or schedulePeriodicRefresh to their caller.
        if (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
            telemetryService.get().reportMessage("WorkManager is not initialized (debug)")
            throw throwable
        }

        // Only non-debuggable builds without the merged initializer get here; the error is
        // swallowed after reporting, so this call schedules nothing.
        telemetryService.get().reportMessage("WorkManager is not initialized!")
        Timber.Forest.logCrit("conf").e(throwable, "WorkManager is not initialized: the WorkManagerInitializer startup provider is removed from the manifest and the Application does not implement Configuration.Provider. SDK background config refresh is disabled.")
    }

    companion object {
        /**
         * Unique-work names decide what REPLACE cancels; the tags are separate labels on the same
         * requests.
         */
        private const val ImmediateConfigWorkName = "A11_CONFIG_IMMEDIATE"

        private const val ImmediateConfigWorkTag = "A11_CONFIG_IMMEDIATE_TAG"

        private const val PeriodicConfigWorkName = "A11_CONFIG_PERIODIC"

        private const val PeriodicConfigWorkTag = "A11_CONFIG_PERIODIC_TAG"

        /**
         * Floor for the requested rate in schedulePeriodicRefresh; immediate refreshes do not use
         * it.
         */
        val MIN_REFRESH_INTERVAL = 5.minutes

        /**
         * Both requests share these constraints: a connected network is required, while battery,
         * charging, idle and storage have no conditions, and there are no content URI triggers.
         */
        val NETWORK_CONSTRAINTS =
            Constraints(
                requiredNetworkType = NetworkType.CONNECTED,
                requiresBatteryNotLow = false,
                requiresCharging = false,
                requiresDeviceIdle = false,
                requiresStorageNotLow = false,
                contentUriTriggers = setOf(),
            )
    }
}
