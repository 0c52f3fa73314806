package com.elvelin.sirius.a11.config.work.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ads.error.Success
import ads.sdk.A11

/**
 * Refreshes the A11 ads config in the background, as ConfigWorkScheduler enqueues it: a failed
 * refresh is retried with the work's backoff. Without an initialized core there is nothing to
 * refresh.
 */
abstract class A11ConfigRefreshWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val core = A11.core
        if (!core.isInitialized) return Result.success()
        val outcome = core.dependencies.appServices.configService.refreshConfig()
        return if (outcome is Success) Result.success() else Result.retry()
    }
}

/** The refresh that is scheduled as soon as possible. */
class A11ConfigImmediateWorker(context: Context, params: WorkerParameters) : A11ConfigRefreshWorker(context, params)

/** The refresh that is scheduled one refresh interval after the last successful one. */
class A11ConfigPeriodicRefreshWorker(context: Context, params: WorkerParameters) : A11ConfigRefreshWorker(context, params)
