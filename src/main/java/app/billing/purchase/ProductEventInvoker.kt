/*
 * Wraps a product and a numeric kind as a handler that sends one matching event to whichever
 * listener it is given.
 */
package app.billing.purchase

import app.billing.product.ProductDescriptor
import app.billing.product.ProductLoadedEvent
import app.billing.product.ProductFailedEvent
import app.billing.product.ProductUpdatedEvent
import app.billing.product.ProductRequest
import app.ads.launch.ActionHandler

class ProductEventInvoker(
    val product: ProductDescriptor,
    request: ProductRequest,
    val kind: Int,
) : ActionHandler {

    constructor(
        product: ProductDescriptor,
        request: ProductRequest,
        forUpdate: Boolean
    ) : this(product, request, 1)

    override fun invoke(listener: Any?): Any {
        val l = listener as ProductListener
        // Kinds 0 and 1 both send a loaded event, 2 a failed event, and any other value, such as
        // 3, an updated event.
        when (kind) {
            0 -> l.onEvent(ProductLoadedEvent(product, null))
            1 -> l.onEvent(ProductLoadedEvent(product, null))
            2 -> l.onEvent(ProductFailedEvent(product, null))
            else -> l.onEvent(ProductUpdatedEvent(product, null))
        }
        return Unit
    }
}
