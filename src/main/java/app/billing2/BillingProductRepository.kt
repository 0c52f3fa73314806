package app.billing2

import app.analytics.Analytics
import app.ads.config.AnalyticsEvent
import com.ixtenix.felis.billing.api.InAppProduct as ProductDescriptor
import android.os.SystemClock
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import extensions.sendDeveloperError
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A repository for product details of available products (in app products and subscriptions).
 *
 * The repository can be used to query the product details from the billing library.
 * Query results are *not* cached: When an API call is necessary, the product details
 * are queried again. The only exception is [QueryAllProductsJob] that fetches all products
 * and stores them for future use.
 */
class BillingProductRepository(
    internal val billingClientProvider: BillingClientProvider,
    private val eventLogger: Analytics,
    private val scope: CoroutineDispatcher
) {

    /** An in-memory cache of fetched product details to avoid repeated API calls. */
    internal val cachedProducts = mutableListOf<ProductDetails>()

    /** Queries all in app products. */
    internal suspend fun queryInAppProducts(products: List<ProductDescriptor>): List<ProductDetails> {
        // Every non-subscription type, not only consumables, is queried as INAPP.
        val productIds =
            products.filter { it.type != InAppProductType.Subscription }.map { it.id }
        return queryProducts(productIds, BillingClient.ProductType.INAPP)
    }

    /** Queries all subscription products.  */
    internal suspend fun querySubscriptionProducts(products: List<ProductDescriptor>): List<ProductDetails> {
        // On devices without subscription support this returns an empty list instead of querying
        // or throwing.
        if (billingClientProvider.get().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .responseCode != BillingClient.BillingResponseCode.OK
        ) {
            return emptyList()
        }
        val productIds =
            products.filter { it.type == InAppProductType.Subscription }.map { it.id }
        return queryProducts(productIds, BillingClient.ProductType.SUBS)
    }

    /** Fetches product details from the billing library. */
    suspend fun queryProducts(productIDs: List<String>, productType: String): List<ProductDetails> {
        // An empty ID list returns without calling the billing client or logging an analytics
        // event.
        if (productIDs.isEmpty()) {
            return emptyList()
        }
        // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
        // changes.
        val now = SystemClock.elapsedRealtime()
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        productIDs.forEach {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(productType)
                .build())
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        val result = billingClientProvider.get().queryProductDetails(params)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val errorMessage =
                "Querying products failed (code: '${result.billingResult.responseCode}', message: '${result.billingResult.debugMessage}')"
            // The failure is reported and logged with its elapsed milliseconds before the
            // exception is thrown.
            eventLogger.sendDeveloperError("querySkuDetails", result.billingResult)
            eventLogger.enqueueEvent(AnalyticsEvent(
                SystemClock.elapsedRealtime() - now,
                27,
                false,
                productType,
                errorMessage
            ))
            throw BillingException(
                result.billingResult.responseCode,
                "$errorMessage (debugMessage: ${result.billingResult.debugMessage})"
            )
        }
        eventLogger.enqueueEvent(AnalyticsEvent(
            SystemClock.elapsedRealtime() - now,
            27,
            true,
            productType,
            null
        ))
        // A null details list is treated as empty.
        return result.productDetailsList ?: emptyList()
    }

}
