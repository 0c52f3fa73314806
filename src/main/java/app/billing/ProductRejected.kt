/*
 * Purchase outcome for a rejected product, with the status giving the reason.
 */
package app.billing

class ProductRejected(
    product: InAppProduct,
    val reason: PurchaseStatus
) : PurchaseResult(product)
