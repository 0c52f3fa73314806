/*
 * Connects the game engine to the billing service: the engine sends a JSON product list and asks
 * to buy, confirm or check state, and results go back as JSON messages to the engine's
 * NativeInterface. Loading parses the list into inAppProducts and asks billing for purchases.
 * Billing then delivers store products to ProductsLoadedListener, which stores them here and, on
 * the first load, calls checkPurchasedProducts. Purchase results arrive through the kind-0
 * PurchaseEventHandler. Each product list is locked on itself wherever it is read or replaced, and
 * an id must be loaded before buying or confirming it, or the lookup throws.
 */
package app.iap2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.Analytics
import app.analytics3.PurchaseSuccessEvent
import app.analytics3.PurchaseVerifiedEvent
import app.billing.BillingService
import app.billing.EmptyPurchaseStatus
import app.billing.InAppProduct
import app.billing.InAppProductImpl
import app.billing.ManagedProduct
import app.billing.ProductRejected
import app.billing.PurchaseInfo
import app.billing.PurchaseImpl
import app.billing.PurchaseState
import app.billing.StoreInAppProductImpl
import app.antiaddiction.AntiAddiction
import app.engine.bridge.EngineListener
import app.network6.JsonParser
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.squareup.moshi.Types
import app.errorreporting.BreadcrumbType as Origin

@Suppress("SpellCheckingInspection", "DEPRECATION")
class StoreBillingBinding(
    lifecycle: Lifecycle,
    internal val activity: FragmentActivity,
    internal val singleScope: CoroutineScope,
    internal val billing: BillingService,
    internal val engineMessenger: EngineListener,
    internal val analytics: Analytics,
    internal val antiAddiction: AntiAddiction,
    internal val mainDispatcher: CoroutineDispatcher,
    internal val jsonParser: JsonParser,
) : BillingBinding, DefaultLifecycleObserver {

    /**
     * Products the engine asked for; buy and confirm look up ids here.
     */
    private val inAppProducts = arrayListOf<InAppProduct>()
    /**
     * Store-side products with prices and purchases, as last delivered by billing; here they are
     * only read for the purchase price.
     */
    private val storeInAppProducts = arrayListOf<ManagedProduct>()
    private val storeDataListener = ProductsLoadedListener(this)
    private val purchaseListener = StoreStateListener(this)
    /**
     * Kind 0 makes the handler call back into this binding.
     */
    private val eventHandler = PurchaseEventHandler(this, 0)

    /**
     * Lifecycle replays missed events to a new observer, so onCreate still registers the listeners
     * if the lifecycle is already created. It runs after the listeners above are set.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Unregisters exactly the three listeners added in onCreate.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        billing.removePurchaseCallback(storeDataListener)
        billing.removeStateListener(eventHandler)
        billing.removePurchaseListener(purchaseListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        billing.addPurchaseCallback(storeDataListener)
        billing.addStateListener(eventHandler)
        billing.addPurchaseListener(purchaseListener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun startLoadingStoreDataWithType(json: String) {
        singleScope.launch {
            // Bad JSON or a null parse result fails here. The failure is dropped, so nothing is
            // stored or requested and the engine gets no reply.
            runCatching {
                val type = Types.newParameterizedType(List::class.java, Product::class.java)
                checkNotNull(jsonParser.fromJsonType(type, json)) as List<Product>
            }.onSuccess { productDtos ->
                val products = productDtos.mapNotNull {
                    InAppProductImpl(
                        it.id,
                        when (it.type) {
                            ProductType.NonConsumable -> InAppProductType.NonConsumable
                            ProductType.Consumable -> InAppProductType.Consumable
                            ProductType.Subscription -> InAppProductType.Subscription
                        },
                        it.removeAds
                    ).takeIf { _ ->
                        it.id != "com.ixtenix.mytalkinghank.unlock.fireman"
                    }
                }

                // The list is replaced, not merged, so ids from an earlier load that are missing
                // now can no longer be bought.
                setInAppProducts(products)

                billing.updatePurchases(products)
            }
        }
    }

    override fun startBuying(iapId: String) {
        // Delegates with no purchase id.
        startBuying(iapId, null)
    }

    override fun startBuying(iapId: String, purchaseId: String?) {
        singleScope.launch {
            val inAppProduct = getInAppProduct(iapId)
            // This list is empty until store data arrives, so an unknown or not yet loaded product
            // gives a price of 0.0.
            val storeInAppProduct = synchronized(storeInAppProducts) {
                storeInAppProducts.firstOrNull { (it as StoreInAppProductImpl).id == iapId }
            }
            val price = (storeInAppProduct as StoreInAppProductImpl?)?.price ?: 0.0
            val isAllowOrMatureUser = antiAddiction.shouldShowAd(price)
            val isUnderage = antiAddiction.isEligibleSuspend(price)
            // If either check returns true, the engine gets a CANCELED failure
            // (EmptyPurchaseStatus) and billing is never called. awaitBid runs on the main
            // dispatcher only when isEligibleSuspend returned true.
            if (isAllowOrMatureUser || isUnderage) {
                onPurchaseFail(ProductRejected(inAppProduct, EmptyPurchaseStatus.EMPTY))
                withContext(mainDispatcher) {
                    if (isUnderage) {
                        antiAddiction.awaitBid(iapId)
                    }
                }
                return@launch
            }
            // The breadcrumb is only left for purchases that pass both checks.
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "startBuying",
                mapOf("iapId" to iapId),
                Origin.Manual,
            )
            billing.purchase(activity, inAppProduct, purchaseId)
        }
    }

    /**
     * This overload skips the price checks and the breadcrumb. The billing service takes no data
     * to sign, so dataToSign is not passed on.
     */
    override fun startBuying(iapId: String, purchaseId: String?, dataToSign: String?) {
        singleScope.launch {
            billing.purchase(activity, getInAppProduct(iapId), purchaseId)
        }
    }

    override fun openSubscriptionCenter(url: String?) {
        billing.openSubscriptionCenter(activity, url)
    }

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser()
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return billing.isSubscriptionCenterAvailable()
    }

    override fun isStoreAvailable(): Boolean {
        return billing.isAvailable()
    }

    override fun confirmPurchaseProcessed(iapId: String, transactionId: String?) {
        // The transaction id is ignored; consumption goes by product id alone.
        confirmPurchaseProcessed(iapId)
    }

    override fun confirmPurchaseProcessed(iapId: String) {
        singleScope.launch {
            // This runs in the scope, so an unknown id throws inside the coroutine rather than to
            // the caller.
            billing.consumeProduct(getInAppProduct(iapId))
        }
    }

    /**
     * Reports a purchase to external analytics and to the engine. Analytics gets "" and 0.0 for
     * unknown values, while the engine message only carries price and currency when both are
     * known: price 4.99 with no currency sends both as null. A missing purchase gives an empty
     * transaction id.
     */
    private fun onPurchaseCompleted(product: ManagedProduct) {
        product as StoreInAppProductImpl
        val price = product.price
        val currency = product.currencyId

        analytics.dispatchToExternalTrackers(
            PurchaseSuccessEvent(
                productId = product.id,
                currency = currency ?: "",
                price = price ?: 0.0
            )
        )

        // Price and currency are only reported when both are known
        val priceWithCurrency = if (price != null && currency != null) {
            Pair(price.toFloat(), currency)
        } else {
            null
        }
        val payload = OnBuyCompleteMessage(
            product.id,
            (product.purchase as PurchaseImpl?)?.transactionId ?: "",
            priceWithCurrency?.first,
            priceWithCurrency?.second
        )
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyComplete",
            jsonParser.toJsonClass(OnBuyCompleteMessage::class.java, payload)
        )
    }

    /**
     * Replays existing purchases to the engine. Pending ones go as _OnBuyPending, and purchased
     * ones go as completed if not yet confirmed, with subscriptions sent every time. Products
     * without a purchase or in other states are skipped.
     */
    internal fun checkPurchasedProducts(products: List<ManagedProduct>) {
        for (product in products) {
            product as StoreInAppProductImpl
            val purchase = product.purchase ?: continue
            purchase as PurchaseImpl
            if (purchase.state == PurchaseState.Pending) {
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnBuyPending",
                    jsonParser.toJsonClass(
                        OnBuyPendingMessage::class.java,
                        OnBuyPendingMessage(product.id)
                    )
                )
            } else if (purchase.state == PurchaseState.Purchased) {
                if (!purchase.isConfirmed ||
                    product.type == InAppProductType.Subscription
                ) {
                    onPurchaseCompleted(product)
                }
            }
        }
    }

    /**
     * Throws IllegalStateException naming the id when it was not in the last loaded list.
     */
    private fun getInAppProduct(productId: String): InAppProduct {
        val product = synchronized(inAppProducts) {
            inAppProducts.firstOrNull { it.id == productId }
        }
        return checkNotNull(product) {
            "Invalid product id: '$productId' (id was not passed to startLoadingStoreDataWithType())"
        }
    }

    internal fun onPurchaseExpired(product: InAppProduct) {
        // Only non-consumables report a refund, and the raw id is sent rather than JSON.
        if (product.type == InAppProductType.NonConsumable) {
            engineMessenger.sendMessage("NativeInterface", "_OnIapRefundReceived", product.id)
        }
    }

    internal fun onPurchaseFail(failure: ProductRejected) {
        val reason = failure.reason
        val productId = failure.product.id
        // One entry keyed by product id: {"id": "CANCELED"} for an empty status and "FAILURE" for
        // any other reason.
        val map = mapOf(productId to if (reason is EmptyPurchaseStatus) "CANCELED" else "FAILURE")
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyFail",
            jsonParser.toJson(type, map)
        )
    }

    internal fun onPurchasePending(productId: String) {
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyPending",
            jsonParser.toJsonClass(OnBuyPendingMessage::class.java, OnBuyPendingMessage(productId))
        )
    }

    internal fun onPurchaseVerified(productId: String, purchase: PurchaseInfo) {
        // Nothing is dispatched unless verification data exists, is valid and has a price.
        val verificationData = (purchase as PurchaseImpl).verificationData
            ?.takeIf { (it as PurchaseVerificationDataImpl).isValid }
        val purchasePrice = verificationData?.purchasePrice
        if (purchasePrice != null) {
            purchasePrice as PurchasePriceImpl
            analytics.dispatchToExternalTrackers(
                PurchaseVerifiedEvent(productId, purchasePrice.currencyId, purchasePrice.price)
            )
        }
    }

    private fun setInAppProducts(products: List<InAppProduct>) {
        // Clear and add hold the same lock as readers, so a lookup never sees a half-replaced
        // list.
        synchronized(inAppProducts) {
            inAppProducts.clear()
            inAppProducts.addAll(products)
        }
    }

    internal fun setStoreInAppProduct(products: List<ManagedProduct>) {
        // Uses the same lock as the price lookup in startBuying.
        synchronized(storeInAppProducts) {
            storeInAppProducts.clear()
            storeInAppProducts.addAll(products)
        }
    }
}
