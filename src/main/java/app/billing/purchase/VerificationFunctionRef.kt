/*
 * A four-argument function object that packs the product details, receipt data and order id into a
 * `PurchaseInfo` and starts `runVerification` in the verification repository's scope. It returns
 * before verification runs. Any outcome reaches the caller only through the `PurchaseCallback`
 * passed on.
 */
package app.billing.purchase

import app.billing.callback.PurchaseCallback
import app.billing.data.PurchaseData
import app.billing.receipt.PurchaseInfo
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.launch

internal class VerificationFunctionRef(
    private val receiver: BillingCore,
) : (InAppProductDetails, PurchaseData, String?, PurchaseCallback) -> Unit {

    override fun invoke(
        productDetails: InAppProductDetails,
        receiptSource: PurchaseData,
        orderId: String?,
        callback: PurchaseCallback,
    ) {
        // Only the first three fields are filled; the remaining five are passed as null.
        val purchaseInfo = PurchaseInfo(
            productDetails,
            receiptSource,
            orderId,
            null,
            null,
            null,
            null,
            null,
        )

        // The repository is fetched through `get()` on every invocation.
        val repo = receiver.verificationRepository.get()
        repo.scope.launch {
            runVerification(repo, purchaseInfo, callback)
        }
    }
}
