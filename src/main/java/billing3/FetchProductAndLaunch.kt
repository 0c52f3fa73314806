/*
 * Looks up store details for one product on the product repository's dispatcher. It then switches
 * to the main dispatcher to start the purchase flow.
 */
package billing3

import android.app.Activity
import billing2.PendingResult
import app.billing.InAppProduct
import app.errors.CodedException
import kotlinx.coroutines.withContext

internal suspend fun fetchProductAndLaunch(core: GoogleBillingCore,
                                           product: InAppProduct,
                                           result: PendingResult,
                                           activity: Activity) {
    val productDetails = try {
        val productRepository = core.productRepository2
        withContext(productRepository.dispatcher) {
            productRepository.fetchProductDetails(product)
        }
    } catch (e: CodedException) {
        null
    }

    if (productDetails != null) {
        withContext(core.mainDispatcher) {
            launchBillingFlow(productDetails, core, activity, result)
        }
    } else {
        result.abort(Exception("can't retrieve product details"))
        return
    }
}
