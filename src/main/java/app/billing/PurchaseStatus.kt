/*
 * Purchase status with an optional message; PurchaseError wraps a throwable and prints only that
 * throwable's message.
 */
package app.billing

sealed class PurchaseStatus(val message: String?) {

    class PurchaseError(
        val exception: Throwable,
        message: String? = null
    ) : PurchaseStatus(message) {
        override fun toString(): String {
            return "Error(${exception.message})"
        }
    }
}
