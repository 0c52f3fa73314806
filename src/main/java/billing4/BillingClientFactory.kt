/*
 * Builds a Play Billing client from injected providers, with pending purchases enabled for
 * one-time products and prepaid plans, and the purchase-update handler as its listener. After
 * building, it swaps an internal field of the client implementation through reflection.
 */
package billing4

import android.content.Context
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import app.network2.DispatcherExecutorService
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers

internal class BillingClientFactory(
    private val purchaseUpdateHandlerProvider: Provider<*>,
    private val contextProvider: Provider<*>,
    private val dependencyProvider: Provider<*>,
) : Factory<BillingClient> {
    override fun get(): BillingClient {
        val context = contextProvider.get() as Context
        dependencyProvider.get()
        val purchasesUpdatedListener = purchaseUpdateHandlerProvider.get() as PurchasesUpdatedListener

        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build()

        val billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()

        // Replaces the billing client's internal executor with one backed by a limited coroutine dispatcher
        runCatching {
            // Any failure here, such as a renamed class or field in another billing library build,
            // is swallowed by runCatching, and the client is returned with its own executor.
            val billingClientImplClass = Class.forName("com.android.billingclient.api.BillingClientImpl")
            val executorServiceField = billingClientImplClass.getDeclaredField("zzI")
            executorServiceField.isAccessible = true

            // Caps parallelism at four threads or the core count if lower: 8 cores give 4, 2 cores
            // give 2.
            val dispatcher = Dispatchers.IO.limitedParallelism(Math.min(4, Runtime.getRuntime().availableProcessors()))
            executorServiceField.set(billingClient, DispatcherExecutorService(dispatcher))
        }

        return billingClient
    }
}
