/*
 * Purchase outcome for a verified purchase, with optional verification details held as a
 * PurchaseImpl.
 */
package app.billing

class PurchaseVerified(
    product: InAppProduct,
    val verificationData: PurchaseImpl?
) : PurchaseResult(product)
