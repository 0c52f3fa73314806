package app.billing.product

import app.billing.PurchaseImpl

/**
 * Was missing from the tree: the purchase data that goes with a product event (DispatchTask kind 0
 * gets it from the stored purchase); PurchaseImpl carries those fields.
 */
typealias ProductRequest = PurchaseImpl
