/*
 * Runs a billing job under WorkManager. doWork reads a JSON-encoded purchase from the input data
 * and decodes it with the billing component's parser. It then passes the purchase to the
 * subclass's process on the component's dispatcher. A BillingException becomes a failed result,
 * and whatever process returns becomes the success output. Breadcrumbs named by getTag mark start,
 * success and failure.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.billing.component.BillingComponent as BillingInstance
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.network6.MoshiJsonConverter
import kotlinx.coroutines.withContext
import app.billing.worker.BillingException

abstract class BackgroundWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {}

    abstract fun getTag(): String

    /**
     * Subclasses report an expected failure by throwing BillingException. A null return gives
     * Data.EMPTY as output.
     */
    @Throws(BillingException::class)
    abstract suspend fun process(billingInstance: BillingInstance, purchase: Purchase): Data?

    final override suspend fun doWork(): Result = runWork(this)

    private suspend fun runWork(worker: BackgroundWorker): Result {
        FelisErrorReporting.reportBreadcrumb(
            "BillingBackgroundWorker",
            "start: " + worker.getTag(),
        )

        // This check sits outside the try, and only BillingException is caught. A missing
        // component or a missing or undecodable purchase argument therefore throws out of doWork
        // instead of returning a failure result.
        val billingInstance = checkNotNull(BillingInstance.instance) { "Billing is not loaded" }
        return withContext(billingInstance.coreComponent.dispatcher()) {
            try {
                val purchaseJson = checkNotNull(worker.inputData.getString("purchase")) { "Missing argument: ARG_PURCHASE" }
                val purchase = checkNotNull(
                    (billingInstance.coreComponent.jsonParser() as MoshiJsonConverter).fromJson<Purchase>(
                        Purchase::class.java,
                        purchaseJson,
                    ),
                ) { "Invalid purchase json" }

                val data = worker.process(billingInstance, purchase)
                FelisErrorReporting.reportBreadcrumb(
                    "BillingBackgroundWorker",
                    "success: " + worker.getTag(),
                )
                Result.success(data ?: Data.EMPTY)
            } catch (e: BillingException) {
                FelisErrorReporting.reportBreadcrumb(
                    "BillingBackgroundWorker",
                    "failed: " + worker.getTag(),
                )
                Result.failure()
            }
        }
    }
}
