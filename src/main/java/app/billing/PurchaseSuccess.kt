/*
 * Purchase outcome for a successful purchase, holding only its product.
 */
package app.billing

class PurchaseSuccess(
    product: InAppProduct
) : PurchaseResult(product)
