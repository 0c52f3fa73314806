package app.billing2

import app.billing.InAppProduct
import app.billing.OneTimeProduct
import app.billing.ProductRejected
import app.billing.PurchaseImpl
import app.billing.PurchaseState
import app.billing.PurchaseStatus
import app.billing3.InAppPurchase
import billing2.PendingResult
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import repository.ProductRepository
import repository.ProductRepositoryImpl
import repository.PurchaseRepository
import repository.PurchaseRepositoryImpl

/**
 * Takes each bought purchase through verification (verifyPurchaseFn) and confirmation on the store
 * (confirmPurchaseFn), both set by BillingCore.load(). Only a verified and confirmed purchase
 * reaches the event handlers as a OneTimeProduct; a refused new one reaches them as ProductRejected.
 */
class PurchaseProcessor(
    @JvmField val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connection: BillingServiceConnection,
    private val notifier: PurchaseNotifier,
    @JvmField val scope: CoroutineScope,
) {
    lateinit var confirmPurchaseFn: (InAppProduct, InAppPurchase, PendingResult) -> Unit
    lateinit var verifyPurchaseFn: (InAppProductDetails, InAppPurchase, String, PendingResult) -> Unit
    @JvmField var job: Job? = null

    /** Purchases whose product was not loaded yet when they came; syncPurchases takes them again. */
    @JvmField val queuedPurchases: MutableList<InAppPurchase> = ArrayList()
    private val restored = HashSet<String>()
    private val processed = HashSet<String>()

    /** A purchase that the store already held at start counts as restored. */
    fun initPurchase(purchase: InAppPurchase) {
        synchronized(restored) { restored.add(purchase.token) }
    }

    suspend fun processPurchase(purchase: InAppPurchase) {
        if (purchase.state != PurchaseState.Purchased || !synchronized(processed) { processed.add(purchase.token) }) return
        val products = productRepository as ProductRepositoryImpl
        val product = products.findProduct(purchase.productId)
        val details = products.findProductDetails(purchase.productId)
        if (product == null || details == null) {
            synchronized(processed) { processed.remove(purchase.token) }
            synchronized(queuedPurchases) { queuedPurchases.add(purchase) }
            return
        }
        val isRestored = synchronized(restored) { purchase.token in restored }
        val payload = synchronized((purchaseRepository as PurchaseRepositoryImpl).purchases) {
            purchaseRepository.payloads[purchase.token]
        }
        val result = try {
            connection.withConnection {
                suspendCancellableCoroutine<Any?> { verifyPurchaseFn(details, purchase, payload ?: "", PendingResult(it)) }
            }
            connection.withConnection {
                suspendCancellableCoroutine<Any?> { confirmPurchaseFn(product, purchase, PendingResult(it)) }
            }
            OneTimeProduct(product, PurchaseImpl(purchase.state, null, true, purchase.isPromotional, isRestored,
                purchase.transactionId ?: "", purchase.paymentType))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            synchronized(processed) { processed.remove(purchase.token) }
            if (isRestored) return
            ProductRejected(product, PurchaseStatus.PurchaseError(e))
        }
        val handlers = synchronized(notifier.eventHandlers) { ArrayList(notifier.eventHandlers) }
        withContext(Dispatchers.Main) { handlers.forEach { it.onPurchaseFinished(result) } }
    }

    /** ConfirmationBackgroundWorker's step: confirms [purchase] of [product] on the store; a failure throws. */
    suspend fun verifyPurchase(purchase: Purchase, product: InAppProduct, attempt: Int) {
        connection.withConnection {
            suspendCancellableCoroutine<Any?> { confirmPurchaseFn(product, purchase.toInAppPurchase(), PendingResult(it)) }
        }
    }

    /** VerificationBackgroundWorker's step: the verifier's answer on [purchase]; one that it refuses is not valid. */
    suspend fun verifyPurchaseWithStore(details: InAppProductDetails, purchase: Purchase, restoreFromHistory: Boolean, attempt: Int) =
        try {
            connection.withConnection {
                suspendCancellableCoroutine<Any?> { verifyPurchaseFn(details, purchase.toInAppPurchase(), purchase.p ?: "", PendingResult(it)) }
            }
            PurchaseVerificationDataImpl(true)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PurchaseVerificationDataImpl(false)
        }

    private fun Purchase.toInAppPurchase() = InAppPurchase(productId, orderId, purchaseToken, PurchaseState.Purchased, paymentType = pT)
}

/** A purchase that a flow saved: processed in the processor's scope. */
internal fun handlePurchaseUpdate(manager: PurchaseProcessor, purchase: InAppPurchase) {
    manager.scope.launch { manager.processPurchase(purchase) }
}
