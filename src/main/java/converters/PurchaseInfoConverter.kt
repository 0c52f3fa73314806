package converters

import app.billing.PurchaseState
import app.billing3.InAppPurchase
import com.android.billingclient.api.Purchase

/**
 * The purchase as the billing core keeps it. An empty order id counts as missing; every state but
 * PURCHASED counts as pending.
 */
internal fun Purchase.toPurchaseInfo(): InAppPurchase = InAppPurchase(
    productId = products.first(),
    transactionId = orderId?.takeIf { it.isNotEmpty() },
    token = purchaseToken,
    state = if (purchaseState == Purchase.PurchaseState.PURCHASED) PurchaseState.Purchased else PurchaseState.Pending,
)
