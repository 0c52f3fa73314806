package app.billing

/**
 * Every outcome holds its product. Open to the Java outcomes, so a when over it needs an else.
 */
abstract class PurchaseResult(val product: InAppProduct)
