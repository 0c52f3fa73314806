/*
 * Provides the abstract base of the billing service, leaving the store-specific loading,
 * confirming and verifying steps to a subclass. load() must run first: it sets every lateinit
 * field from the shared BillingComponent. It binds the abstract methods into the repositories and
 * purchase processor, and configures the GoogleBillingCore fields. A purchase claims the
 * notifier's current product id, saves the product id and payload to preferences, then runs
 * verification inside the service connection. Any failure goes through reportFailure, which clears
 * the in-progress flag and pending timeout before handling the failure. Listener registration is
 * forwarded to the synchronized lists held by the notifier and the paid-user object.
 */
package app.billing2

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.dispatch6.MultiRoleHolder
import app.analytics.Analytics
import app.cache.ApplicationState
import app.billing.BillingService
import app.billing.InAppProduct
import app.billing.ManagedProduct
import app.billing.ProductsListener
import app.billing.PurchaseStateListener
import app.billing.PurchaseStatus
import app.billing.purchase.PurchasePayloadStore
import app.billing.purchase.PurchasePreferences
import app.billing.component.BillingComponent
import app.billing.component.BillingComponentImpl
import app.billing.google.PurchaseUpdateHandlerFactory
import billing4.BillingClientFactory
import app.billing.google.client.QueryFactory
import billing.BillingPurchaseQuery
import app.dispatch4.ResumeObserver
import app.billing.mapping.ManagedProductMapper
import billing2.BillingProgressController
import repository.ProductRepository
import repository.ProductRepositoryImpl
import repository.PurchaseRepository
import repository.PurchaseRepositoryImpl
import app.core.CoreComponents
import app.core.di.CoreComponentProvider
import app.iap2.PurchaseEventHandler
import rh.LifecycleCleanupObserver
import util.addSynchronized
import util.removeSynchronized
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import app.billing3.InAppPurchase
import billing2.PendingResult
import billing3.GoogleBillingCore
import dagger.internal.Preconditions
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import dagger.internal.DoubleCheck
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public abstract class BillingCore : BillingService {

    /**
     * Always cast to AdFillImpl; it owns the purchase listeners and the preferences holding the
     * paid and ad-free flags.
     */
    internal lateinit var paidUser: AdFill
    internal lateinit var timeSource: Analytics
    /**
     * Taken from coreComponent.contextScope() in load; every fire-and-forget call in this class
     * launches here.
     */
    internal lateinit var scope: CoroutineScope
    internal lateinit var applicationState: ApplicationState
    internal lateinit var component: BillingComponent
    internal lateinit var preferences: PurchasePreferences
    /**
     * Holds the application context, never the passed one; stays null until load runs.
     */
    @JvmField internal var context: Context? = null
    internal lateinit var purchaseProcessor: PurchaseProcessor
    internal lateinit var purchaseNotifier: PurchaseNotifier
    internal lateinit var serviceConnection: BillingServiceConnection
    internal lateinit var productRepository: ProductRepository
    /**
     * Reset to false by handleActivityIntent and when a purchase attempt throws.
     */
    @JvmField internal var purchasePending: Boolean = false
    /**
     * Read and cleared only by invalidateProducts, so one invalid mark causes at most one reload.
     */
    @JvmField internal var productsInvalid: Boolean = false
    /**
     * Together with products, lets updatePurchases skip a repeat request for a list that is still
     * loading.
     */
    @JvmField internal var productLoadJob: Job? = null
    @JvmField internal var products: List<InAppProduct>? = null
    internal lateinit var purchaseRepository: PurchaseRepository
    /**
     * Set true when a purchase starts and false in reportFailure.
     */
    @JvmField internal val purchaseInProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Removed from the main-thread handler in reportFailure so a timeout cannot also fire after a
     * failure.
     */
    @JvmField internal var timeoutTask: PurchaseTimeoutTask? = null
    /**
     * Its payload is cast to WeakReference<FragmentActivity> and its extra to
     * LifecycleCleanupObserver; null when no activity is tracked.
     */
    @JvmField internal var activityRef: MultiRoleHolder? = null
    /**
     * Created on first access, so the main-looper Handler exists only once a timeout callback is
     * removed.
     */
    @JvmField internal val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Added to the application lifecycle at the end of load.
     */
    @JvmField internal val lifecycleObserver: ResumeObserver = ResumeObserver(this)
    internal lateinit var progressDialog: BillingProgressController
    /**
     * Never changed, so isAvailable always returns true.
     */
    @JvmField internal val available: Boolean = true

    /**
     * load binds this to the purchase repository's purchasesLoader, so repository loads call the
     * subclass.
     */
    abstract fun loadPurchases(products: List<String>, listener: PendingResult)

    /**
     * Bound to the product repository's productDetailsLoader in load.
     */
    abstract fun loadProductDetails(products: List<InAppProduct>, listener: PendingResult)

    /**
     * load assigns this to the processor's confirmPurchaseFn.
     */
    abstract fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: PendingResult)

    /**
     * load assigns this to the processor's verifyPurchaseFn.
     */
    abstract fun verifyPurchase(
        details: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String,
        listener: PendingResult
    )

    // Reloads the product list once after it was marked invalid
    internal suspend fun invalidateProducts() {
        if (productsInvalid) {
            productsInvalid = false
            val repository = productRepository as ProductRepositoryImpl
            // Passes a copy of the repository's current products. updatePurchases compares it by
            // equality with the last requested list, so the reload is skipped only while an equal
            // list is still loading.
            updatePurchases(ArrayList(repository.products))
        }
    }

    internal fun onAppResume() {
        scope.launch {
            // Back in the app: the progress dialog goes, and a product list marked invalid reloads.
            progressDialog.dismissProgress(activityRef?.let { (it.payload as WeakReference<*>).get() as FragmentActivity? })
            invalidateProducts()
        }
    }

    override fun addPurchaseListener(listener: PurchaseStateListener) {
        // Listeners go into the AdFillImpl list via a synchronized add, so registering is safe
        // from any thread.
        val purchaseListeners = (paidUser as AdFillImpl).purchaseListeners
        purchaseListeners.addSynchronized(listener)
    }

    override fun removePurchaseListener(listener: PurchaseStateListener) {
        (paidUser as AdFillImpl).purchaseListeners.removeSynchronized(listener)
    }

    /**
     * Delegates entirely to AdFillImpl.
     */
    override fun hasPendingPurchases(): Boolean = (paidUser as AdFillImpl).hasPendingPurchases()

    /**
     * False until the flag has been written to the preferences.
     */
    override fun isPaidUser(): Boolean = (paidUser as AdFillImpl).preferences.get()
            .getBoolean("PaidUser.isPaidUser", false)

    /**
     * Defaults to false when the key is absent.
     */
    override fun isAdFree(): Boolean = (paidUser as AdFillImpl).preferences.get()
            .getBoolean("PaidUser.isAdsFree", false)

    override fun isAvailable(): Boolean = available

    override fun removeStateListener(listener: PurchaseEventHandler) {
        purchaseNotifier.eventHandlers.removeSynchronized(listener)
    }

    override fun addStateListener(listener: PurchaseEventHandler) {
        purchaseNotifier.eventHandlers.addSynchronized(listener)
    }

    override fun addPurchaseCallback(listener: ProductsListener) {
        purchaseNotifier.productsListeners.addSynchronized(listener)
    }

    override fun removePurchaseCallback(listener: ProductsListener) {
        purchaseNotifier.productsListeners.removeSynchronized(listener)
    }

    override fun openSubscriptionCenter(activity: FragmentActivity, productId: String?) {
        // Returns at once; the management screen opens from a coroutine in scope.
        scope.launch {
            openSubscriptionManagement(this@BillingCore, activity, productId)
        }
    }

    /**
     * The body only swaps the tracked activity; no purchase query is made here. Passing null drops
     * tracking.
     */
    override fun restorePurchases(activity: FragmentActivity?) {
        val currentHolder = activityRef
        // A cleared reference reads as null, so a collected activity counts as changed whenever a
        // non-null one is passed.
        val currentActivity = if (currentHolder == null) null else (currentHolder.payload as WeakReference<FragmentActivity>).get()
        // Replace the tracked activity only when it changed
        if (currentActivity != activity) {
            val previousHolder = activityRef
            if (previousHolder != null) {
                val reference = previousHolder.payload as WeakReference<FragmentActivity>
                val componentActivity = reference.get()
                if (componentActivity != null) {
                    val lifecycle = componentActivity.lifecycle
                    // Detaches the old holder's cleanup observer from a still-alive activity
                    // before dropping it.
                    lifecycle.removeObserver(previousHolder.extra as LifecycleCleanupObserver)
                }
                // Clearing the reference makes any other reader of the old holder see null.
                reference.clear()
            }
            // A null activity leaves activityRef null.
            activityRef = activity?.let { MultiRoleHolder(it) }
        }
    }

    override fun handleActivityIntent(intent: Intent?) {
        // The intent is ignored; only the pending flag is reset.
        purchasePending = false
    }

    override fun getProduct(productId: String): ManagedProduct? {
        // Returns null when the repository has no details for the id; otherwise maps them with no
        // purchase attached.
        val details = (productRepository as ProductRepositoryImpl).findProductDetails(productId) ?: return null
        return ManagedProductMapper.toManagedProduct(details, null)
    }

    /**
     * arg must be a Context, otherwise the cast throws. The BillingComponent singleton is created
     * on the first call and reused afterwards. Each checkNotNullFromComponent throws if the
     * component returned null, so a missing dependency fails here instead of at first use.
     */
    override fun load(arg: Any) {
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
        context = (arg as Context).applicationContext
        if (BillingComponent.instance == null) {
            BillingComponent.instance = BillingComponentImpl(CoreComponents.get())
        }
        val instance = BillingComponent.instance!!
        this.component = instance
        val state = instance.coreComponent.applicationState()
        Preconditions.checkNotNullFromComponent(state)
        applicationState = state
        scope = (component as BillingComponentImpl).coreComponent.contextScope()
        Preconditions.checkNotNullFromComponent((component as BillingComponentImpl).coreComponent.dispatcher())
        this.serviceConnection = (component as BillingComponentImpl).serviceConnectionProvider.get()
        this.productRepository = (component as BillingComponentImpl).productRepositoryProvider.get()
        this.purchaseRepository = (component as BillingComponentImpl).purchaseRepositoryProvider.get()
        (component as BillingComponentImpl).billingRepositoryProvider.get()
        this.purchaseProcessor = (component as BillingComponentImpl).purchaseProcessorProvider.get()
        this.purchaseNotifier = (component as BillingComponentImpl).purchaseNotifierProvider.get()
        this.paidUser = (component as BillingComponentImpl).paidUserProvider.get()
        (component as BillingComponentImpl).purchaseGuardProvider.get()
        this.preferences = (component as BillingComponentImpl).preferencesProvider.get()
        val analytics = (component as BillingComponentImpl).coreComponent.analytics()
        Preconditions.checkNotNullFromComponent(analytics)
        timeSource = analytics
        this.progressDialog = BillingProgressController()
        (this@BillingCore.purchaseRepository as PurchaseRepositoryImpl).purchasesLoader = this@BillingCore::loadPurchases
        (this@BillingCore.productRepository as ProductRepositoryImpl).productDetailsLoader = this@BillingCore::loadProductDetails
        val processor = this@BillingCore.purchaseProcessor
        processor.confirmPurchaseFn = ::confirmPurchase
        processor.verifyPurchaseFn = ::verifyPurchase
        // Starts syncing purchases in the processor's own scope at once; the job is kept on the
        // processor.
        processor.job = processor.scope.launch {
            syncPurchases(processor)
        }

        // load only works on a GoogleBillingCore; any other subclass fails this cast.
        val googleBillingCore = this as GoogleBillingCore
        val coreComponent = CoreComponents.get()
        val billingClientDependency = CoreComponentProvider(coreComponent, 5)
        val environmentInfoDependency = CoreComponentProvider(coreComponent, 6)
        val updateHandlerDependency = CoreComponentProvider(coreComponent, 4)
        // DoubleCheck.provider caches the first instance, so every get() here returns the same
        // purchase update handler.
        val purchaseUpdateHandlerProvider = DoubleCheck.provider(PurchaseUpdateHandlerFactory(updateHandlerDependency))
        // Also cached. The three DoubleCheck.lazy wrappers below share this provider, so the
        // product query, purchase query and billingClient all use one client.
        val billingClientSource = DoubleCheck.provider(
            BillingClientFactory(purchaseUpdateHandlerProvider, billingClientDependency, environmentInfoDependency)
        )
        val scope2 = coreComponent.coroutineScope()
        Preconditions.checkNotNullFromComponent(scope2)
        googleBillingCore.scope2 = scope2
        val mainDispatcher = coreComponent.mainDispatcher()
        Preconditions.checkNotNullFromComponent(mainDispatcher)
        googleBillingCore.mainDispatcher = mainDispatcher
        val productClient = DoubleCheck.lazy(billingClientSource)
        val productAnalytics = coreComponent.analytics()
        Preconditions.checkNotNullFromComponent(productAnalytics)
        val productDispatcher = coreComponent.dispatcher()
        Preconditions.checkNotNullFromComponent(productDispatcher)
        googleBillingCore.productRepository2 = billing.ProductRepository(productClient, productAnalytics, productDispatcher)
        val purchaseClient = DoubleCheck.lazy(billingClientSource)
        val purchaseAnalytics = coreComponent.analytics()
        Preconditions.checkNotNullFromComponent(purchaseAnalytics)
        val purchaseDispatcher = coreComponent.dispatcher()
        Preconditions.checkNotNullFromComponent(purchaseDispatcher)
        googleBillingCore.purchaseRepository2 = BillingPurchaseQuery(purchaseClient, purchaseAnalytics, purchaseDispatcher)
        googleBillingCore.connectionProvider = DoubleCheck.lazy(QueryFactory.INSTANCE)
        googleBillingCore.billingClient = DoubleCheck.lazy(billingClientSource)
        // This comes from the same cached provider the client factory uses, so the client reports
        // to the handler wired up just below.
        googleBillingCore.listener = purchaseUpdateHandlerProvider.get()
        val coreAnalytics = coreComponent.analytics()
        Preconditions.checkNotNullFromComponent(coreAnalytics)
        googleBillingCore.analytics = coreAnalytics
        googleBillingCore.environmentInfo = DoubleCheck.lazy(environmentInfoDependency) as dagger.Lazy<environment.EnvironmentInfo>
        val purchaseUpdateHandler = googleBillingCore.listener
        val handlerScope = googleBillingCore.scope2
        // Gives the handler its core and the scope it runs in; this must happen after scope2 is
        // set above.
        purchaseUpdateHandler.billingCore = googleBillingCore
        purchaseUpdateHandler.scope = handlerScope

        (serviceConnection as ServiceConnectionImpl).connectionListener = ServiceConnectionListener(this)
        applicationState.lifecycle.addObserver(lifecycleObserver)
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    /**
     * Example: two calls with an equal list while the first load runs start only one load. The
     * same list after that load finishes starts a new one, and any different list cancels the
     * running load.
     */
    override fun updatePurchases(products: List<InAppProduct>) {
        // Skip if the same list is already being loaded
        if (this.products != products || productLoadJob?.isActive != true) {
            if (productLoadJob != null) {
                // Cancelling a job that already finished has no effect.
                productLoadJob!!.cancel(CancellationException("new product list load request, cancel old one"))
            }
            productLoadJob = scope.launch {
                // Assigned inside the coroutine, so this.products reflects the request only once
                // the launch starts.
                this@BillingCore.products = products
                (productRepository as ProductRepositoryImpl).load(products)
            }
        }
    }

    override fun consumeProduct(product: InAppProduct) {
        scope.launch {
            // Runs asynchronously; the caller gets no result.
            ConsumeProductCoroutine(this@BillingCore, product)()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Returns false immediately when another product holds the claim. True means the attempt was
     * started, not that it succeeded.
     */
    override fun purchase(activity: FragmentActivity, product: InAppProduct, payload: String?): Boolean {
        val notifier = purchaseNotifier
        // Only one purchase may be in progress at a time
        synchronized(notifier.lock) {
            if (notifier.currentProductId != null) {
                return false
            }
            // The claim is taken under the notifier lock before any asynchronous work, so a second
            // call on another thread sees it.
            notifier.currentProductId = product.id
        }
        purchaseInProgress.set(true)

        scope.launch {
            val preferences = preferences as PurchasePayloadStore
            val id = product.id
            // Locks on the preferences object so concurrent writers do not interleave their edits;
            // apply writes to disk in the background.
            synchronized(preferences) {
                val editor = preferences.prefs.get().edit()
                editor.putString("BillingPreferences.productId", id)
                editor.putString("BillingPreferences.payload", payload)
                editor.apply()
            }
            try {
                (serviceConnection as ServiceConnectionImpl).withConnection {
                    startPurchaseVerification(product, this@BillingCore, activity)
                }
            } catch (error: Throwable) {
                purchasePending = false
                // Routes the error through reportFailure, which also clears purchaseInProgress and
                // the timeout.
                reportFailure(PurchaseStatus.PurchaseError(error))
            }
        }
        return true
    }

    /**
     * @param failReason The reason for the failure.
     */
    fun reportFailure(failReason: PurchaseStatus) {
        // Order matters: the flag and timeout are cleared synchronously before the failure handler
        // is launched, so a later timeout run cannot report the same purchase again.
        purchaseInProgress.set(false)
        val purchaseTimeoutTask = timeoutTask
        if (purchaseTimeoutTask != null) {
            // Accessing value creates the Handler if it does not exist yet.
            val handler_ = handler.value
            handler_.removeCallbacks(purchaseTimeoutTask)
        }
        timeoutTask = null
        scope.launch {
            handleBuyFailure(this@BillingCore, failReason)
        }
    }

    // The billing client's purchase listener hands each bought purchase here.
    internal suspend fun processPurchase(purchase: InAppPurchase) = handleBuyResult(this, purchase)

    /**
     * Resolves the id through the product repository and otherwise behaves like the product
     * overload.
     */
    override fun purchase(activity: FragmentActivity, productId: String, payload: String?): Boolean {
        val repository = productRepository as ProductRepositoryImpl
        // The labelled run allows an early false when the id is unknown.
        return run node@ {
            val product = repository.findProduct(productId)
            if (product == null) {
                return@node false
            }
            this.purchase(activity, product, payload)
        }
    }
}
