/*
 * Queries, consumes and acknowledges Play Billing purchases, reporting any non-zero response code
 * through Analytics and then throwing it as a CodedException. Each purchase query also enqueues a
 * timed event, whether it succeeds or fails. Consume and acknowledge share one helper that repeats
 * the call once when isInternalConsumeError accepts the first result. queryActivePurchases runs
 * the in-app query before the subscription query, one after the other, so a failing in-app query
 * throws before subscriptions are ever requested.
 */
package billing

import android.os.SystemClock
import app.analytics.Analytics
import app.ads.config.AnalyticsEvent
import extensions.sendDeveloperError
import app.errors.CodedException
import kotlinx.coroutines.CoroutineDispatcher
import app.billing3.InAppPurchase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import app.inject.LazyProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import java.util.Locale

internal class BillingPurchaseQuery(
    private val billingClient: LazyProvider<BillingClient>,
    private val analytics: Analytics,
    val dispatcher: CoroutineDispatcher
) {
    // An ERROR response whose debug message mentions an internal error.
    private fun isInternalConsumeError(result: BillingResult): Boolean {
        // Both conditions must hold. A different code, or this code with some other message,
        // counts as a plain failure and is not retried.
        if (result.responseCode == 2) {
            val debugMessage = result.debugMessage
            // Lowercasing with Locale.US keeps the match independent of the device locale, so
            // "Internal Error" and "INTERNAL ERROR" both match.
            if (debugMessage.lowercase(Locale.US).contains("internal error")) {
                return true
            }
        }
        return false
    }

    /**
     * Gets the purchases of one product type and logs exactly one timed event per call. Any
     * non-zero code is logged and then thrown, so callers get either the list or an exception,
     * never an empty list standing in for a failure.
     */
    private suspend fun queryPurchases(productType: String): List<Purchase> {
        // elapsedRealtime is monotonic, so a wall-clock change during the query does not distort
        // the logged duration.
        val startTime = android.os.SystemClock.elapsedRealtime()
        val params = com.android.billingclient.api.QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        
        // The client is taken from the provider on every query rather than held in a field.
        val billingClient = billingClient.get()
        val result = billingClient.queryPurchasesAsync(params)
        
        val responseCode = result.billingResult.responseCode
        if (responseCode == 0) {
            val duration = android.os.SystemClock.elapsedRealtime() - startTime
            analytics.enqueueEvent(
                AnalyticsEvent(
                    duration = duration,
                    eventType = 27,
                    success = true,
                    productType = productType,
                    errorMessage = null
                )
            )
            return result.purchasesList
        } else {
            // The same text goes into the analytics event and, with the debug message, into the
            // thrown exception.
            val errorMessage = "Querying purchases failed (code: '${result.billingResult.responseCode}', message: '${result.billingResult.debugMessage}')"
            analytics.sendDeveloperError("queryPurchases", result.billingResult)
            analytics.enqueueEvent(
                AnalyticsEvent(
                    duration = android.os.SystemClock.elapsedRealtime() - startTime,
                    eventType = 27,
                    success = false,
                    productType = productType,
                    errorMessage = errorMessage
                )
            )
            throw CodedException(responseCode, "$errorMessage (debugMessage: ${result.billingResult.debugMessage})")
        }
    }

    /** The purchases of both product types that Play holds for the user. */
    suspend fun queryActivePurchases(): List<Purchase> =
        queryPurchases(BillingClient.ProductType.INAPP) + queryPurchases(BillingClient.ProductType.SUBS)

    suspend fun consumeProduct(purchaseToken: String) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // consumePurchase yields a wrapper, so its billingResult is taken. acknowledgePurchase
        // below returns a BillingResult directly.
        retryOnInternalError("consumePurchase") { billingClient.get().consumePurchase(params).billingResult }
    }

    suspend fun acknowledgePurchase(purchase: InAppPurchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.token).build()
        retryOnInternalError("acknowledgePurchase") { billingClient.get().acknowledgePurchase(params) }
    }

    /** Runs call once more after an internal Play error; any other failure is reported and thrown. */
    private suspend fun retryOnInternalError(source: String, call: suspend () -> BillingResult) {
        var result = call()
        // Example: an internal error followed by success returns normally. Two internal errors in
        // a row throw with the second result's code, because only one retry is made.
        if (isInternalConsumeError(result)) result = call()
        if (result.responseCode != 0) {
            analytics.sendDeveloperError(source, result)
            throw CodedException(result.responseCode,
                "$source failed (code: '${result.responseCode}', debugMessage: '${result.debugMessage}')")
        }
    }
}
