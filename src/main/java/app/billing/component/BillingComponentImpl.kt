package app.billing.component

import android.content.Context
import android.content.SharedPreferences
import app.billing.purchase.PurchasePayloadStore
import app.billing.purchase.PurchasePreferences
import app.billing2.AdFill
import app.billing2.AdFillImpl
import app.billing2.BillingServiceConnection
import app.billing2.PaidStateManager
import app.billing2.PurchaseGuard
import app.billing2.PurchaseGuardApi
import app.billing2.PurchaseNotifier
import app.billing2.PurchaseProcessor
import app.billing2.ServiceConnectionImpl
import app.core.CoreComponents
import app.core.di.CoreComponentProvider
import app.iap2.PurchaseEventHandler
import app.util5.addSynchronized
import dagger.internal.DoubleCheck
import javax.inject.Provider
import repository.ProductRepository
import repository.ProductRepositoryImpl
import repository.PurchaseRepository
import repository.PurchaseRepositoryImpl

/** The billing graph over the core component: one of each part, made on first get(). */
class BillingComponentImpl(@JvmField val coreComponent: CoreComponents) : BillingComponent() {
    private fun <T : Any> single(make: () -> T): Provider<T> = DoubleCheck.provider(Provider(make))

    private val contextProvider = CoreComponentProvider(coreComponent, 5)

    /** The billing core's own preferences: the paid-user flags, the purchase in flight, the guard's total. */
    private val corePreferences = DoubleCheck.lazy(single {
        (contextProvider.get() as Context).getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
    })

    val purchaseNotifierProvider: Provider<PurchaseNotifier> = single { PurchaseNotifier() }
    val serviceConnectionProvider: Provider<BillingServiceConnection> = single { ServiceConnectionImpl() }
    val productRepositoryProvider: Provider<ProductRepository> = single {
        ProductRepositoryImpl(serviceConnectionProvider.get(), purchaseNotifierProvider.get())
    }
    val purchaseRepositoryProvider: Provider<PurchaseRepository> = single {
        PurchaseRepositoryImpl(serviceConnectionProvider.get(), coreComponent.coroutineScope())
    }

    /** The paid state that verified purchases set; it listens for them from its creation. */
    val billingRepositoryProvider: Provider<PaidStateManager> = single {
        PaidStateManager(corePreferences).also {
            purchaseNotifierProvider.get().eventHandlers.addSynchronized(PurchaseEventHandler(it, 2))
        }
    }
    val purchaseProcessorProvider: Provider<PurchaseProcessor> = single {
        PurchaseProcessor(purchaseRepositoryProvider.get(), productRepositoryProvider.get(),
            serviceConnectionProvider.get(), purchaseNotifierProvider.get(), coreComponent.coroutineScope())
    }
    /** The processor, as the billing workers take it. */
    val purchaseProcessor: Provider<PurchaseProcessor> get() = purchaseProcessorProvider
    val paidUserProvider: Provider<AdFill> = single { AdFillImpl(corePreferences, purchaseRepositoryProvider.get()) }
    val purchaseGuardProvider: Provider<PurchaseGuardApi> = single { PurchaseGuard(purchaseNotifierProvider.get(), corePreferences) }
    val preferencesProvider: Provider<PurchasePreferences> = single { PurchasePayloadStore(coreComponent.dispatcher(), corePreferences) }
}
