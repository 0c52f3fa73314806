/*
 * Pairs an in-app product's details with one purchase record for it.
 */
package app.billing3

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

data class PurchaseHistoryRecord(
    val product: InAppProductDetails,
    val purchase: InAppPurchase,
)
