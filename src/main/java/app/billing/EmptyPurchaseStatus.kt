/*
 * Single shared status with a null message; the private constructor permits only EMPTY.
 */
package app.billing

class EmptyPurchaseStatus private constructor(message: String?) : PurchaseStatus(message) {

    companion object {
        @JvmField val EMPTY = EmptyPurchaseStatus(null)
    }
}
