/*
 * Groups one user's purchase: the product details, the source purchase data, and its order, token,
 * signature and receipt strings.
 */
package app.billing.receipt

import app.billing.domain.PurchaseData
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

data class PurchaseInfo(
    val productDetails: InAppProductDetails,
    val receiptSource: PurchaseData,
    val orderId: String,
    val purchaseToken: String,
    val signature: String,
    val receiptData: String,
    val userId: String
)
