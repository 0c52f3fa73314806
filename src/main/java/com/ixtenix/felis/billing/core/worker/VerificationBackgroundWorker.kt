/*
 * Schedules and runs store verification of a purchase. enqueueVerification serialises the product
 * details and the purchase into input data and cancels earlier work tagged with the purchase
 * token. It then queues a request that needs a network connection. process later decodes the
 * product details, asks the purchase processor to verify with the store, and reports the validity
 * flag as output. Enqueueing and cancelling hold the same lock.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.billing.component.BillingComponent as BillingInstance
import app.billing.component.BillingComponentImpl as BillingInstanceImpl
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import app.network6.JsonParser
import app.network6.MoshiJsonConverter
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.billing.worker.BillingConstants
import app.billing.worker.BillingException

class VerificationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    companion object {
        fun enqueueVerification(
            context: Context,
            jsonParser: JsonParser,
            product: InAppProductDetails,
            purchase: Purchase,
            restoreFromHistory: Boolean
        ): UUID {
            // Clears any earlier verification for this purchase token before the new request is
            // queued under the same tag.
            cancelVerification(context, purchase)

            val jsonStorage = jsonParser as MoshiJsonConverter
            val productJson = jsonStorage.toJsonClass(InAppProductDetails::class.java, product)
            val purchaseJson = jsonStorage.toJsonClass(Purchase::class.java, purchase)
            // The "purchase" key is the one the base worker decodes before it calls process.
            val inputData = Data.Builder()
                .putString("productDetails", productJson)
                .putString("purchase", purchaseJson)
                .putBoolean("restoreFromHistory", restoreFromHistory)
                .build()

            val verificationTag = "verification_" + purchase.purchaseToken

            val uniqueWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
            // Under LINEAR backoff, WorkManager waits 11 s times the attempt count before a retry:
            // 11 s, then 22 s, then 33 s.
            val backoffDelayMillis = 11000L

            // cancelVerification takes the same lock, so a cancel and an enqueue for a purchase do
            // not interleave.
            synchronized(BillingConstants.lock) {
                val request = OneTimeWorkRequest.Builder(VerificationBackgroundWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelayMillis, TimeUnit.MILLISECONDS)
                    .setInputData(inputData)
                    .apply {
                        if (verificationTag != null) {
                            addTag(verificationTag)
                        }
                    }
                    .build()

                // Every purchase uses the same unique name. Under APPEND_OR_REPLACE, a new request
                // is chained after any verification work still queued. It replaces that chain
                // instead if the chain has failed or been cancelled.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "verification", uniqueWorkPolicy, request,
                )

                return request.id
            }
        }

        fun cancelVerification(context: Context, purchase: Purchase) {
            val verificationTag = "verification_" + purchase.purchaseToken

            synchronized(BillingConstants.lock) {
                WorkManager.getInstance(context).cancelAllWorkByTag(verificationTag)
            }
        }
    }

    override fun getTag(): String = "VerificationBackgroundWorker"

    override suspend fun process(billingInstance: BillingInstance, purchase: Purchase): Data {
        val jsonParser = (billingInstance as BillingInstanceImpl).coreComponent.jsonParser()

        // Missing or undecodable product JSON is raised as IllegalStateException and rewrapped as
        // BillingException, so the base worker reports failure instead of throwing.
        val storeProduct: InAppProductDetails = try {
            val productJson = inputData.getString("productDetails")
                ?: throw IllegalStateException("Missing argument: ARG_PRODUCT_DETAILS")
            val iapProductDetails = (jsonParser as MoshiJsonConverter).fromJson<InAppProductDetails>(
                InAppProductDetails::class.java,
                productJson,
            )
                ?: throw IllegalStateException("Invalid IapProductDetails json: '$productJson'")
            iapProductDetails
        } catch (e: IllegalStateException) {
            throw BillingException(e.message ?: "Invalid input", e)
        }

        // The flag is read with false as its default, though enqueueVerification always sets it.
        val restoreFromHistory = inputData.getBoolean("restoreFromHistory", false)

        val purchaseProcessor = billingInstance.purchaseProcessor.get()
        val purchaseVerificationData =
            purchaseProcessor.verifyPurchaseWithStore(storeProduct, purchase, restoreFromHistory, runAttemptCount)

        // The result is read through the implementation type, and its isValid value becomes the
        // "purchaseValid" output of the work.
        return Data.Builder()
            .putBoolean(
                "purchaseValid",
                (purchaseVerificationData as PurchaseVerificationDataImpl).isValid,
            )
            .build()
    }
}
