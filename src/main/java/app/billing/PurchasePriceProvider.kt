package app.billing

import billing.PurchasePrice

/**
 * Implemented by types that can report a PurchasePrice.
 */
interface PurchasePriceProvider {
    val purchasePrice: PurchasePrice?
}
