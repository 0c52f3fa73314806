/*
 * Immutable record of one in-app purchase: product, optional transaction id, token, state and
 * origin flags.
 */
package app.billing3

import app.billing.PurchaseState

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null,
    val restoredFromHistory: Boolean = false,
    val paymentType: String? = null,
)
