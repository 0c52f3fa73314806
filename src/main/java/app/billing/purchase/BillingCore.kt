/*
 * Provides the shared billing front end: `load` builds or reuses the billing component, pulls its
 * collaborators into `lateinit` fields and hands the subclass hooks to the repositories and the
 * purchase processor. It also fills the fields of the `BillingCoreImpl` subclass. `purchase`
 * allows one purchase at a time by claiming `pendingProductId` under the notifier's lock, stores
 * the product id and payload, and starts the flow inside the service connection. Failures go
 * through `onPurchaseFailed`, which cancels the timeout and hides the progress dialog before
 * notifying listeners. The current activity is held weakly in a `RequestHolder`, and each app
 * resume hides a lingering dialog and reloads products when a reload is pending. `load` must run
 * before any other member, since nearly every path reads its `lateinit` fields.
 */
package app.billing.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.api.BillingApi
import app.billing.api.ChangeListener
import app.billing.api.InAppProduct
import app.billing.api.PaidUserListener
import app.billing.api.PurchaseFailure
import app.billing.di.BillingComponent
import app.billing.di.BillingComponentImpl
import app.billing.impl.BillingCoreImpl
import app.billing.impl.PurchaseUpdateHandler_Factory
import app.billing.impl.di.ClientModuleFactory
import app.billing.impl.di.ConfigModuleFactory
import app.billing.impl.source.ProductDetailsSource
import app.billing.impl.source.PurchaseSource
import app.billing.purchase.domain.InAppProductDetails
import app.billing.purchase.domain.InAppPurchase
import app.billing.repository.ConsentState
import app.billing.repository.ConsentStateImpl
import app.billing.repository.SubscriptionState
import app.billing.repository.SubscriptionStateImpl
import app.callbacks.ConnectionCallback
import app.config.AdsConfig2
import app.core.ServiceLocator
import app.core.providers.DependencyProvider
import app.lifecycle.awaitResumed
import app.navigation.Destination
import app.navigation.ext.findNavigation
import app.network.RequestHolder
import app.util.addSynchronized
import app.util.removeSynchronized
import app.viewmodel.ApplicationState
import app.viewmodel.ApplicationStateImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import dagger.internal.DoubleCheck
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BillingCore : BillingApi {
    /**
     * All of these are assigned only in `load`; touching any of them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var component: BillingComponent
    private lateinit var applicationState: ApplicationState
    private lateinit var scope: CoroutineScope
    private lateinit var serviceConnection: BillingCallback
    private lateinit var productRepository: ConsentState
    private lateinit var purchaseRepository: SubscriptionState
    private lateinit var purchaseProcessor: PurchaseProcessor
    private lateinit var purchaseNotifier: PurchaseStore
    private lateinit var paidUser: PaidUserState
    private lateinit var preferences: BillingPreferences
    private lateinit var timeProvider: AdsConfig2

    /**
     * Set when `ProgressDialog` is navigated to, and cleared only when a back-stack pop succeeds,
     * so a failed hide is retried on the next resume or failure.
     */
    private var progressDialogShown = false
    private var purchaseFlowActive = false
    /**
     * When true, the next app resume reloads the repository's current product list once and clears
     * the flag.
     */
    private var productsPending = false
    /**
     * `requestProducts` uses these two to skip a request for a list equal to the last one while a
     * job reference exists.
     */
    private var productsJob: Job? = null
    private var cachedProducts: List<InAppProduct>? = null

    /**
     * Set when a purchase starts and reset in `onPurchaseFailed`.
     */
    private val purchasing = AtomicBoolean(false)

    /**
     * Main-looper handler, so any `PurchaseTimeoutTask` it holds runs on the UI thread; it is
     * created on first access.
     */
    private val timeoutHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Removed from the handler and dropped on failure, so a stale timeout cannot fire after the
     * purchase has ended.
     */
    private var pendingTimeout: PurchaseTimeoutTask? = null

    /**
     * Registered on the application lifecycle in `load`, not on an activity, so it reacts to the
     * whole app returning to the foreground.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }
    }

    /**
     * `primary` holds a `WeakReference` to the current activity and `secondary` its destroy
     * observer; every reader unwraps `primary` and treats a cleared reference as no activity.
     */
    private var activityRef: RequestHolder<Any>? = null

    override val isAvailable: Boolean = true

    private lateinit var appContext: Context

    /**
     * `load` stores this as the purchase repository's loader, so the repository calls it rather
     * than this class.
     */
    abstract fun loadPurchases(products: List<InAppProduct>, listener: BillingResultListener)

    /**
     * Installed by `load` as the product repository's details loader.
     */
    abstract fun loadProductDetails(products: List<InAppProduct>, listener: BillingResultListener)

    /**
     * Installed by `load` as the processor's confirmer, together with `verifyPurchase` as its
     * verifier.
     */
    abstract fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: BillingResultListener)

    abstract fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String,
        listener: BillingResultListener
    )

    /**
     * Called by `purchase` inside `withConnection`, after the progress dialog has been requested;
     * any exception it throws becomes a `PurchaseFailure.Failure`.
     */
    protected abstract suspend fun launchPurchaseFlow(activity: Activity, product: InAppProduct)

    /**
     * No-op unless a dialog was shown; waits for the activity to be resumed, since navigation
     * cannot change before that.
     */
    private suspend fun hideProgressDialog() {
        if (!progressDialogShown) {
            return
        }
        val holder = activityRef
        val activity = if (holder != null) (holder.primary as WeakReference<*>).get() as FragmentActivity? else null
        if (activity != null) {
            // wait until the activity is able to change its navigation state
            awaitResumed(activity)
        }
        // Re-read after the suspension, because `setActivity` or the destroy observer may have
        // replaced or cleared the reference meanwhile.
        val currentHolder = activityRef
        val currentActivity =
            if (currentHolder != null) (currentHolder.primary as WeakReference<*>).get() as FragmentActivity? else null
        var hidden = false
        if (currentActivity != null) {
            val navigation = findNavigation(currentActivity)
            if (navigation != null && navigation.popBackStack()) {
                hidden = true
            }
        }
        // If there is no activity, no navigation, or the pop returns false, the flag stays true.
        progressDialogShown = !hidden
    }

    private suspend fun invalidateProducts() {
        if (productsPending) {
            productsPending = false
            // Copies the list so the request works on a snapshot rather than the repository's live
            // list.
            val products = ArrayList((productRepository as ConsentStateImpl).products)
            requestProducts(products)
        }
    }

    private fun onAppResume() {
        // Dialog hiding runs before the product reload, in one coroutine, so the two happen in
        // this order.
        scope.launch {
            hideProgressDialog()
            invalidateProducts()
        }
    }

    /**
     * Does nothing if a dialog is already shown or no live activity exists; the `!!` throws when
     * the activity has no navigation.
     */
    private fun showProgressDialog() {
        if (!progressDialogShown) {
            val holder = activityRef
            val activity = if (holder != null) (holder.primary as WeakReference<*>).get() as FragmentActivity? else null
            if (activity != null) {
                // The flag is set before `navigate`, so a throwing navigation still leaves it
                // true; `purchase` then reports that exception as a failure.
                progressDialogShown = true
                findNavigation(activity)!!.navigate(Destination.ProgressDialog)
            }
        }
    }

    override fun load(arg: Context) {
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
        appContext = arg.applicationContext
        // The component is created once and kept in a static, so later `load` calls reuse the same
        // graph.
        if (BillingComponent.instance == null) {
            BillingComponent.instance = BillingComponentImpl(ServiceLocator.get())
        }
        val instance = BillingComponent.instance!!
        component = instance
        applicationState = instance.dependencies.applicationState()
        val componentImpl = component as BillingComponentImpl
        scope = componentImpl.dependencies.mainScope()
        // The results of this call and of the `billingRepositoryProvider` and
        // `billingInitializerProvider` calls are not kept; only the calls themselves happen here.
        componentImpl.dependencies.defaultDispatcher()
        serviceConnection = componentImpl.serviceConnectionProvider.get()
        productRepository = componentImpl.productRepositoryProvider.get()
        purchaseRepository = componentImpl.purchaseRepositoryProvider.get()
        componentImpl.billingRepositoryProvider.get()
        purchaseProcessor = componentImpl.purchaseProcessorProvider.get()
        purchaseNotifier = componentImpl.purchaseNotifierProvider.get()
        paidUser = componentImpl.paidUserProvider.get()
        componentImpl.billingInitializerProvider.get()
        preferences = componentImpl.preferencesProvider.get()
        timeProvider = componentImpl.dependencies.adsConfig()

        (purchaseRepository as SubscriptionStateImpl).purchasesLoader = ::loadPurchases
        (productRepository as ConsentStateImpl).productDetailsLoader = ::loadProductDetails
        // The confirmer and verifier are assigned before the processing job is launched, so
        // `processPurchases` starts with both set.
        val processor = purchaseProcessor
        processor.purchaseConfirmer = ::confirmPurchase
        processor.purchaseVerifier = ::verifyPurchase
        processor.processingJob = processor.scope.launch {
            processor.processPurchases()
        }

        // dependencies of the platform specific implementation
        val billingCore = this as BillingCoreImpl
        val dependencies = ServiceLocator.get()
        val clientDependencyProvider = DependencyProvider(dependencies, 28)
        val sharedDependencyProvider = DependencyProvider(dependencies, 29)
        val handlerDependencyProvider = DependencyProvider(dependencies, 27)
        // `DoubleCheck.provider` memoizes, so the purchase-update handler and the client are each
        // built once; both sources and `lazyClient` share the same client.
        val purchaseUpdateHandlerProvider =
            DoubleCheck.provider(PurchaseUpdateHandler_Factory(handlerDependencyProvider))
        val clientProvider = DoubleCheck.provider(
            ClientModuleFactory(clientDependencyProvider, sharedDependencyProvider, purchaseUpdateHandlerProvider)
        )
        billingCore.coroutineScope = dependencies.coroutineScope()
        billingCore.dispatcher = dependencies.mainDispatcher()
        billingCore.productDetailsSource = ProductDetailsSource(
            DoubleCheck.lazy(clientProvider),
            dependencies.adsConfig(),
            dependencies.defaultDispatcher()
        )
        billingCore.purchaseSource = PurchaseSource(
            DoubleCheck.lazy(clientProvider),
            dependencies.adsConfig(),
            dependencies.defaultDispatcher()
        )
        billingCore.lazyConfig = DoubleCheck.lazy(ConfigModuleFactory.INSTANCE)
        billingCore.lazyClient = DoubleCheck.lazy(clientProvider)
        billingCore.purchaseUpdateHandler = purchaseUpdateHandlerProvider.get()
        billingCore.adsConfig = dependencies.adsConfig()
        billingCore.lazyDependency = DoubleCheck.lazy(sharedDependencyProvider)
        val purchaseUpdateHandler = billingCore.purchaseUpdateHandler
        val coroutineScope = billingCore.coroutineScope
        // Gives the handler a back-reference to this object and its scope; both must be set before
        // it receives updates.
        purchaseUpdateHandler.billing = billingCore
        purchaseUpdateHandler.scope = coroutineScope

        (serviceConnection as BillingCallbackImpl).listener = ConnectionCallback(this)
        (applicationState as ApplicationStateImpl).lifecycle.addObserver(lifecycleObserver)

        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    fun onPurchaseFailed(failReason: PurchaseFailure) {
        // Clears the flag and cancels the pending timeout synchronously, on the caller's thread,
        // before anything is launched.
        purchasing.set(false)
        pendingTimeout?.let { task ->
            val handler = timeoutHandler
            handler.removeCallbacks(task)
        }
        pendingTimeout = null

        // Hides the dialog before listeners hear of the failure, on the main scope.
        scope.launch {
            hideProgressDialog()
            purchaseNotifier.onPurchaseFailed(failReason)
        }
    }

    override fun addPurchaseUpdateListener(listener: ChangeListener) {
        // The listener sets belong to the notifier; these helpers add and remove under
        // synchronization, so callers may use any thread.
        purchaseNotifier.purchaseUpdateListeners.addSynchronized(listener)
    }

    override fun removePurchaseUpdateListener(listener: ChangeListener) {
        purchaseNotifier.purchaseUpdateListeners.removeSynchronized(listener)
    }

    override fun removePaidUserListener(listener: PaidUserListener) {
        (paidUser as PaidUserStateImpl).listeners.removeSynchronized(listener)
    }

    override fun checkPaidUser(): Boolean {
        return (paidUser as PaidUserStateImpl).checkPaidUser()
    }

    override fun addPaidUserListener(listener: PaidUserListener) {
        (paidUser as PaidUserStateImpl).listeners.addSynchronized(listener)
    }

    /**
     * Reads the stored flag directly and gives false when the key was never written;
     * `checkPaidUser` instead delegates to the paid-user state.
     */
    override val isPaidUser: Boolean
        get() {
            val sharedPreferences = (paidUser as PaidUserStateImpl).sharedPreferences.get()
            val z = sharedPreferences.getBoolean("PaidUser.isPaidUser", false)
            return z
        }

    override fun purchase(
        activity: Activity,
        product: InAppProduct,
        chargePoint: String?
    ): Boolean {
        // Checking and setting `pendingProductId` under one lock means only one of two concurrent
        // callers gets through. For example, if A sets it to `x`, B sees it non-null and returns
        // false.
        val notifier = purchaseNotifier
        // check if other product is being purchased at the moment
        synchronized(notifier.lock) {
            if (notifier.pendingProductId != null) {
                return false
            }
            notifier.pendingProductId = product.id
        }

        purchasing.set(true)

        scope.launch {
            val billingPreferences = preferences as BillingPreferencesImpl
            val productId = product.id
            // Product id and payload are saved before the flow starts; a null `chargePoint` is
            // stored as null, and `apply` writes asynchronously.
            synchronized(billingPreferences) {
                val edit = billingPreferences.sharedPreferences.get().edit()
                edit.putString("BillingPreferences.productId", productId)
                edit.putString("BillingPreferences.payload", chargePoint)
                edit.apply()
            }

            // Covers both connecting and launching the flow; on any throw the flow flag is cleared
            // and the failure path runs.
            runCatching {
                serviceConnection.withConnection {
                    showProgressDialog()
                    launchPurchaseFlow(activity, product)
                }
            }.onFailure {
                purchaseFlowActive = false
                onPurchaseFailed(PurchaseFailure.Failure(it))
            }
        }

        // True only means the request was accepted; its outcome arrives later through listeners or
        // `onPurchaseFailed`.
        return true
    }

    override fun restorePurchases(activity: Activity, payload: String?) {
        scope.launch {
            purchaseRepository.restorePurchases(activity, payload)
        }
    }

    override fun requestProducts(products: List<InAppProduct>) {
        // Lists are compared by content. Requesting `[A, B]` twice skips the second call even if
        // the first job has finished, because `productsJob` stays non-null.
        if (products == cachedProducts && productsJob != null) {
            return
        }
        // cancel existing flow
        productsJob?.cancel(CancellationException("new product list load request, cancel old one"))
        // start new flow
        productsJob = scope.launch {
            // `cachedProducts` is set inside the coroutine, so an identical request made before
            // the job starts cancels it instead of being skipped.
            cachedProducts = products
            productRepository.loadProducts(products)
        }
    }

    override fun addPurchaseListener(listener: ProductListener) {
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    override fun removePurchaseListener(listener: ProductListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    override fun requestPurchaseDetails(product: InAppProduct) {
        scope.launch {
            productRepository.loadProduct(product)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        purchaseFlowActive = false
    }

    /**
     * Acts only for a different activity: it detaches the old destroy observer, clears the old
     * reference, and then tracks the new one weakly.
     */
    override fun setActivity(activity: FragmentActivity) {
        val current = activityRef
        val currentActivity = if (current != null) (current.primary as WeakReference<*>).get() as FragmentActivity? else null
        if (currentActivity != activity) {
            // remove old observer
            val previous = activityRef
            if (previous != null) {
                val reference = previous.primary as WeakReference<*>
                val previousActivity = reference.get() as FragmentActivity?
                previousActivity?.lifecycle?.removeObserver(previous.secondary as DefaultLifecycleObserver)
                reference.clear()
            }
            // set new activity and add observer
            val holder = RequestHolder<Any>()
            holder.primary = WeakReference(activity)
            // Clears the reference on destroy, so later dialog show and hide calls see no activity
            // rather than a destroyed one.
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    (holder.primary as WeakReference<*>).clear()
                }
            }
            holder.secondary = observer
            activity.lifecycle.addObserver(observer)
            activityRef = holder
        }
    }

}
