package app.billing2

import com.ixtenix.felis.billing.api.InAppProduct as ProductDescriptor
import com.android.billingclient.api.ProductDetails

/**
 * A job that fetches product details for all specified products. To be used when determining which
 * purchases the user has already made.
 *
 * The retrieved products are stored in the [BillingProductRepository] for future use.
 */
class QueryAllProductsJob(
    private val repository: BillingProductRepository,
    private val products: List<ProductDescriptor>
) {

    /** Runs the job. */
    suspend fun run(): List<ProductDetails> {
        // If either query throws, the existing cache is left untouched.
        val allProducts = repository.queryInAppProducts(products) +
                repository.querySubscriptionProducts(products)

        // Cache for later use.
        synchronized(repository.cachedProducts) {
            // Clear and add happen under one lock, so readers that lock the same list see either
            // the old set or the new one.
            repository.cachedProducts.clear()
            repository.cachedProducts.addAll(allProducts)
        }

        return allProducts
    }
}
