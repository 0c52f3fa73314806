/*
 * A one-argument lambda with two uses, chosen by `caseIndex`. Case 0 sends a `ProductResult`,
 * built from the held details and purchase, to an `EventDispatcher`. Any other index acts as a
 * predicate over a `PrefsEntry`.
 */
package app.billing.purchase

import app.billing.product.ProductResult
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository.PrefsEntry
import io.bidmachine.A0_2

internal class PurchaseResultLambda(
    private val details: InAppProductDetails,
    private val purchase: Purchase,
    private val caseIndex: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val dispatcher = arg as EventDispatcher<ProductResult>
            // Both parts of the result are built from the same held purchase at call time.
            val productInfo = A0_2.E(details, purchase)
            val purchaseData = A0_2.D(purchase)
            dispatcher.dispatch(ProductResult(productInfo, purchaseData))
            Unit
        }
        else -> {
            val entry = arg as PrefsEntry
            // Both checks must pass. An entry for the same product id with a different
            // `purchaseToken` returns false.
            entry.key.id == details.id &&
                entry.value.purchaseToken == purchase.purchaseToken
        }
    }
}
