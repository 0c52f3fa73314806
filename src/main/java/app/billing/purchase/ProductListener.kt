package app.billing.purchase

/**
 * Was missing from the tree: a billing listener; SerialTaskQueue hands it product and purchase
 * events.
 */
interface ProductListener {
    fun onEvent(event: Any)
}
