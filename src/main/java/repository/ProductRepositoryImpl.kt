package repository

import app.billing.InAppProduct
import app.billing.mapping.ManagedProductMapper
import app.billing2.BillingServiceConnection
import app.billing2.PurchaseNotifier
import billing2.PendingResult
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads the store details of the app's products through productDetailsLoader (set by
 * BillingCore.load()) and hands them to the products listeners.
 */
class ProductRepositoryImpl(
    private val connection: BillingServiceConnection,
    private val notifier: PurchaseNotifier,
) : ProductRepository {
    @JvmField val products: MutableList<InAppProduct> = ArrayList()
    private val details: MutableList<InAppProductDetails> = ArrayList()
    lateinit var productDetailsLoader: (List<InAppProduct>, PendingResult) -> Unit

    fun findProduct(id: String): InAppProduct? = synchronized(products) { products.firstOrNull { it.id == id } }

    fun findProductDetails(id: String): InAppProductDetails? = synchronized(details) { details.firstOrNull { it.id == id } }

    suspend fun load(products: List<InAppProduct>) {
        synchronized(this.products) {
            this.products.clear()
            this.products.addAll(products)
        }
        val listeners = synchronized(notifier.productsListeners) { ArrayList(notifier.productsListeners) }
        val loaded = try {
            connection.withConnection {
                suspendCancellableCoroutine<Any?> { productDetailsLoader(products, PendingResult(it)) }
            } as List<*>
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            listeners.forEach { it.onError(e) }
            return
        }
        val byId = products.associateBy { it.id }
        val found = loaded.mapNotNull { item ->
            val sdk = item as SdkProductDetails
            byId[sdk.id]?.let {
                InAppProductDetails(sdk.id, it.type, it.isActive(), sdk.formattedPrice, sdk.price,
                    sdk.formattedIntroductoryPrice, sdk.introductoryPrice, sdk.currencyId, sdk.name)
            }
        }
        synchronized(details) {
            details.clear()
            details.addAll(found)
        }
        val managed = found.map { ManagedProductMapper.toManagedProduct(it, null) }
        listeners.forEach { it.onProductsReceived(managed) }
    }
}
