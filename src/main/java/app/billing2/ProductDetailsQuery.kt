package app.billing2

import com.ixtenix.felis.billing.api.InAppProduct as ProductDescriptor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType

/**
 * A job that fetches product details for one product.
 *
 * If the product details have already been fetched by [QueryAllProductsJob], they are
 * retrieved from the [BillingProductRepository] instead of running a query.
 */
class ProductDetailsQuery(
    private val repository: BillingProductRepository,
    private val product: ProductDescriptor
) {

    /** Runs the job. */
    suspend fun run(): ProductDetails? {
        // Get cached ProductDetails, if available.
        synchronized(repository.cachedProducts) {
            // The lock is the same one QueryAllProductsJob holds while replacing the cache, so a
            // half-refilled list is never searched.
            repository.cachedProducts.find { it.productId == product.id }?.let {
                return it
            }
        }

        // Every type except Subscription is queried as INAPP.
        val type = when (product.type) {
            InAppProductType.Subscription -> BillingClient.ProductType.SUBS
            else -> BillingClient.ProductType.INAPP
        }

        val queryProduct = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(product.id)
            .setProductType(type)
            .build()

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(queryProduct))
            .build()

        val result = repository.billingClientProvider.get().queryProductDetails(params)

        // Any non-OK response throws, carrying the billing response code.
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            throw BillingException(
                result.billingResult.responseCode,
                "Error while retrieving details for product '${product.id}'" +
                        " (debugMessage: ${result.billingResult.debugMessage})"
            )
        }

        // Returns null when no details come back. Results fetched here are not added to the cache.
        return result.productDetailsList?.firstOrNull()
    }
}
