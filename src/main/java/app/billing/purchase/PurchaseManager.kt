/*
 * Loads store product details for a list of descriptors and reports each attempt's outcome and
 * elapsed time to analytics. It also receives lifecycle and connectivity callbacks. A load pushes
 * the descriptors to the subscription repository before asking the consent repository for
 * products. A failure is timed, reported with its message and rethrown, so a caller such as a
 * retry loop can react. Of the lifecycle callbacks, only create, start and resume do anything,
 * each forwarding to LifecycleHelper.
 */
package app.billing.purchase

import android.os.SystemClock
import billing.ProductDescriptor
import billing.StoreProduct
import billing.StoreProductImpl
import repository.ConsentState
import repository.SubscriptionState
import app.network2.ConnectivityObserver
import observer.LifecycleHelper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.network2.ConnectivityListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import analytics.events.IapUidEvent
import analytics.AnalyticsEventSink
import app.viewmodel.ApplicationState

class PurchaseManager(
    private val purchaseRepository: SubscriptionState,
    private val productRepository: ConsentState,
    val retryWaiter: ConnectivityObserver,
    val lifecycleProvider: ApplicationState,
    private val analytics: AnalyticsEventSink,
    private val ioDispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, ConnectivityListener {
    internal suspend fun load(productIds: List<ProductDescriptor>): List<StoreProduct> {
        val ids = ArrayList<String>(productIds.size)
        for (pid in productIds) {
            ids.add("${pid.id}/${pid.type}/${pid.isConsumable()}")
        }
        ids.toString()
        analytics.track(IapUidEvent("iap", "load-products-start"))
        // Elapsed realtime is monotonic, so durations don't shift when the wall clock changes.
        val start = SystemClock.elapsedRealtime()
        try {
            purchaseRepository.updateProducts(productIds)
            // If the coroutine was cancelled during the update, this throws before the second
            // repository call, and the catch reports it as a failed load.
            coroutineContext.ensureActive()
            val products = productRepository.loadProducts(productIds)
            val duration = SystemClock.elapsedRealtime() - start
            analytics.track(IapUidEvent(19, duration, null, true))
            
            val names = ArrayList<String>(products.size)
            for (p in products) {
                // A product that isn't a StoreProductImpl throws here and is reported as a
                // failure.
                names.add((p as StoreProductImpl).id)
            }
            names.toString()
            return products
        } catch (e: Throwable) {
            val duration = SystemClock.elapsedRealtime() - start
            analytics.track(IapUidEvent(19, duration, e.message, false))
            throw e
        }
    }

    override fun onClear() {}
    override fun onDetach() {}
    override fun onCreate(owner: LifecycleOwner) { LifecycleHelper.onCreate(owner) }
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) { LifecycleHelper.onResume(owner) }
    override fun onStart(owner: LifecycleOwner) { LifecycleHelper.onStart(owner) }
    override fun onStop(owner: LifecycleOwner) {}
}
