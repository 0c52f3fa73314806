/*
 * Sends one product event, chosen by kind, to every listener of a SerialTaskQueue.
 */
package app.billing.purchase

import app.billing.product.ProductDescriptor
import app.billing.product.ProductRequest
import app.billing.product.ProductRefreshedEvent
import app.preload.ListUtils

class ProductEventRunnable(
    val state: SerialTaskQueue,
    val product: ProductDescriptor,
    val callback: ProductRequest,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Kinds 0 and 1 become invoker kinds 2 (failed) and 3 (updated); any other kind, such as
        // 5, becomes invoker kind 0 (loaded).
        when (kind) {
            0 -> {
                val failure = ProductEventInvoker(product, callback, 2)
                ListUtils.runOnEach(state.listeners, failure)
            }

            1 -> {
                val update = ProductEventInvoker(product, callback, 3)
                ListUtils.runOnEach(state.listeners, update)
            }

            2 -> {
                // Copying under the list's lock lets listeners change the list during delivery
                // without breaking the loop.
                val snapshot = synchronized(state.listeners) { ArrayList(state.listeners) }
                snapshot.forEach {
                    it.onEvent(ProductRefreshedEvent(product, callback))
                }
            }

            else -> {
                val loaded = ProductEventInvoker(product, callback, 0)
                ListUtils.runOnEach(state.listeners, loaded)
            }
        }
    }
}
