/*
 * Purchase outcome for a purchase not yet complete, holding only its product.
 */
package app.billing

class PurchasePending(
    product: InAppProduct
) : PurchaseResult(product)
