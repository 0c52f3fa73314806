/*
 * Receives product lists; onError defaults to doing nothing, so overriding it is optional.
 */
package app.billing

interface ProductsListener {
    fun onProductsReceived(products: List<ManagedProduct>)
    fun onError(error: Throwable) {}
}
