package app.billing2

import app.billing2.model.PurchaseData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase

/**
 * Acknowledges a purchase via the public API on [PurchaseConsumer].
 *
 * Retries the acknowledge call up to [maxAttempts] times, if the acknowledge call failed
 * due to an internal Google Play error.
 */
class AcknowledgePurchaseJob(
    private val purchase: PurchaseData,
    private val consumer: PurchaseConsumer
) {
    private val maxAttempts = 2

    suspend fun run() {
        // Skip if already acknowledged.
        if (purchase.isAcknowledged.toBoolean()) return

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // With maxAttempts = 2, an internal error on the first attempt is retried once,
        // immediately and with no delay.
        repeat(maxAttempts) {
            val result =
                consumer.billingClientProvider.get().acknowledgePurchase(params)
            // ITEM_NOT_OWNED is treated as success, so the rest of the job is skipped.
            if (result.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                // This return leaves run entirely, not just the current attempt.
                return

            // On the last attempt an internal error is not retried. It falls through to the non-OK
            // check and throws.
            if (result.isInternalConsumeError() && it != maxAttempts - 1) {
                return@repeat
            }

            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                throw BillingException(
                    result.responseCode,
                    "Acknowledging purchase failed with code: ${result.responseCode} (debugMessage: ${result.debugMessage})"
                )
            }

            // OK ends the job after the first successful attempt.
            return
        }
    }
}
