package app.billing

/**
 * Sealed, so a when over outcomes can be exhaustive. Every outcome holds its product.
 */
sealed class PurchaseResult(val product: InAppProduct)
