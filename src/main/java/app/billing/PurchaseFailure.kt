/*
 * Purchase outcome signalling failure, carrying only the product, with no reason.
 */
package app.billing

class PurchaseFailure(
    product: InAppProduct
) : PurchaseResult(product)
