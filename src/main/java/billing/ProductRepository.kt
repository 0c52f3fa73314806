package billing

import app.analytics.Analytics
import app.billing.InAppProduct
import app.errors.CodedException
import app.inject.LazyProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import extensions.sendDeveloperError
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Queries product details on the client from billingClient; a failed query is reported and thrown
 * as a CodedException with Play's response code.
 */
internal class ProductRepository(
    private val billingClient: LazyProvider<BillingClient>,
    private val analytics: Analytics,
    val dispatcher: CoroutineDispatcher
) {
    /** The details of one product, or null when Play knows none. */
    suspend fun fetchProductDetails(product: InAppProduct): ProductDetails? =
        queryProductDetails(listOf(product)).firstOrNull()

    /** Details of the products, one-time products first, each type in its own query. */
    suspend fun queryProductDetails(products: List<InAppProduct>): List<ProductDetails> {
        val (subscriptions, inApp) = products.partition { it.type == InAppProductType.Subscription }
        return query(inApp, BillingClient.ProductType.INAPP) + query(subscriptions, BillingClient.ProductType.SUBS)
    }

    private suspend fun query(products: List<InAppProduct>, productType: String): List<ProductDetails> {
        if (products.isEmpty()) return emptyList()
        val params = QueryProductDetailsParams.newBuilder().setProductList(products.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it.id).setProductType(productType).build()
        }).build()
        val result = billingClient.get().queryProductDetails(params)
        val billingResult = result.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            analytics.sendDeveloperError("queryProductDetails", billingResult)
            throw CodedException(billingResult.responseCode,
                "Querying products failed (code: '${billingResult.responseCode}', debugMessage: '${billingResult.debugMessage}')")
        }
        return result.productDetailsList.orEmpty()
    }
}
