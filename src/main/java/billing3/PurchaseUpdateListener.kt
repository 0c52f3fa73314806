/*
 * Receives purchase updates from the billing client and forwards them to a BillingCore on a
 * coroutine in scope. OK results are handled purchase by purchase. A user cancellation reports an
 * empty failure status, and any other code reports an error plus a developer error event. Both
 * scope and billingCore must be set before the first update arrives.
 */
package billing3

import app.analytics.Analytics
import app.billing2.BillingCore
import app.billing.EmptyPurchaseStatus
import app.billing.PurchaseStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import converters.toPurchaseInfo
import extensions.sendDeveloperError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PurchaseUpdateListener(private val analytics: Analytics) : PurchasesUpdatedListener {

    lateinit var scope: CoroutineScope
    lateinit var billingCore: BillingCore

    override fun onPurchasesUpdated(billingResult: BillingResult,
                                    purchaseList: MutableList<Purchase>?) {

        scope.launch {
            when (billingResult.responseCode) {
                // On OK, a null purchase list is treated as empty, so nothing is processed and no
                // failure is reported.
                BillingClient.BillingResponseCode.OK -> onPurchaseSuccess(purchaseList.orEmpty())
                BillingClient.BillingResponseCode.USER_CANCELED -> onPurchaseCanceled()
                else -> onPurchaseError(billingResult)
            }
        }
    }

    private fun onPurchaseCanceled() {
        billingCore.reportFailure(EmptyPurchaseStatus.EMPTY)
    }

    private fun onPurchaseError(billingResult: BillingResult) {
        val exception = Exception("purchase failed with responseCode: '${billingResult.responseCode}', " +
                "debugMessage: '${billingResult.debugMessage}'")
        billingCore.reportFailure(PurchaseStatus.PurchaseError(exception))
        analytics.sendDeveloperError("purchaseUpdate", billingResult)
    }

    private fun onPurchaseSuccess(purchases: List<Purchase>) {
        for (purchase in purchases) {
            val purchaseInfo = purchase.toPurchaseInfo()
            // The in-progress flag is cleared for every purchase in the list, before that purchase
            // is processed.
            billingCore.purchaseInProgress.set(false)
            // Cancel the pending purchase timeout when it belongs to this product (or no product is known)
            billingCore.timeoutTask?.let { timeout ->
                val handler = billingCore.handler.value
                val productId = purchaseInfo.productId
                if (productId == null || timeout.productId == productId) {
                    handler.removeCallbacks(timeout)
                }
            }
            // This is cleared whether or not the callback was removed. In a list of several
            // purchases, only the first one can remove a pending timeout.
            billingCore.timeoutTask = null
            billingCore.scope.launch {
                billingCore.processPurchase(purchaseInfo)
            }
        }
    }
}
