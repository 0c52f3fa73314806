/*
 * Reads active purchases on the purchase repository's dispatcher and converts each one to purchase
 * info. The caller is resumed with the list, or aborted if a CodedException is thrown.
 */
package billing3

import billing2.PendingResult
import converters.toPurchaseInfo
import app.errors.CodedException
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal suspend fun queryPurchases(core: GoogleBillingCore,
                                    result: PendingResult) {

    try {
        val purchaseRepository = core.purchaseRepository2
        val purchases = withContext(purchaseRepository.dispatcher) {
            purchaseRepository.queryActivePurchases()
        }
        val purchaseInfoList = purchases.map {
            it.toPurchaseInfo()
        }
        result.continuation.resume(purchaseInfoList)
    } catch (e: CodedException) {
        result.abort(e)
    }
}
