package repository

import app.billing3.InAppPurchase
import app.billing2.BillingServiceConnection
import billing2.PendingResult
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The store's purchases of this user, read through purchasesLoader (set by BillingCore.load()),
 * and those that purchase flows saved since, with the payload each was bought with.
 */
class PurchaseRepositoryImpl(
    private val connection: BillingServiceConnection,
    @JvmField val scope: CoroutineScope,
) : PurchaseRepository {
    @JvmField val purchases: MutableList<InAppPurchase> = ArrayList()
    @JvmField val payloads: MutableMap<String, String?> = HashMap()
    val purchaseUpdates = MutableSharedFlow<PurchaseUpdate>(extraBufferCapacity = 16)
    lateinit var purchasesLoader: (List<String>, PendingResult) -> Unit

    @Suppress("UNCHECKED_CAST")
    suspend fun loadAll(): List<InAppPurchase> {
        val loaded = try {
            connection.withConnection {
                suspendCancellableCoroutine<Any?> { purchasesLoader(emptyList(), PendingResult(it)) }
            } as List<InAppPurchase>
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The store can't be reached: only the purchases known so far count.
            return synchronized(purchases) { ArrayList(purchases) }
        }
        synchronized(purchases) {
            purchases.clear()
            purchases.addAll(loaded)
        }
        return loaded
    }

    fun findPurchase(productId: String): InAppPurchase? = synchronized(purchases) { purchases.lastOrNull { it.productId == productId } }

    fun remove(purchase: InAppPurchase) = synchronized(purchases) { purchases.removeAll { it.token == purchase.token } }

    suspend fun save(purchase: InAppPurchase, productType: InAppProductType, provider: String?) {
        synchronized(purchases) {
            purchases.removeAll { it.token == purchase.token }
            purchases.add(purchase)
            payloads[purchase.token] = provider
        }
        purchaseUpdates.emit(PurchaseUpdate(purchase))
    }
}
