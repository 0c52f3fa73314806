/*
 * Fetches store details for the requested products on the repository dispatcher and merges them
 * with the requested products through transferStatesAndGold. The caller is resumed with that list,
 * or aborted if a CodedException is thrown.
 */
package billing3

import billing2.PendingResult
import app.billing.InAppProduct
import details.transferStatesAndGold
import app.errors.CodedException
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal suspend fun queryProductDetails(core: GoogleBillingCore,
                                         productIdentifiers: List<InAppProduct>,
                                         result: PendingResult) {

    try {
        val productRepository = core.productRepository2
        val productDetails = withContext(productRepository.dispatcher) {
            productRepository.queryProductDetails(productIdentifiers)
        }
        val list = productDetails.transferStatesAndGold(productIdentifiers)
        result.continuation.resume(list)
    } catch (e: CodedException) {
        result.abort(e)
    }
}
