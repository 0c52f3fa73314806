/*
 * Connects a BillingService to the game engine. Engine requests to buy, confirm or load store data
 * launch coroutines on singleScope and return at once. Purchase outcomes become analytics events
 * and JSON messages sent to the engine's NativeInterface. Billing listeners are attached in
 * onCreate and detached in onDestroy of the observed lifecycle. Each of the two product lists is
 * guarded by synchronizing on the list itself.
 */
package app.billing3

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.ads.facade.ResumeMarker
import app.analytics.PurchaseSuccessEvent
import app.analytics.PurchaseVerifiedEvent
import app.billing.purchase.EventDispatcher
import app.engine.bridge.EngineListener
import app.promo.news.BillingCallback

import billing.BillingService
import billing.CanceledFailure
import billing.ProductDescriptor
import billing.ProductRequest
import billing.Purchase
import billing.PurchaseDetails
import billing.PurchaseFailure
import billing.PurchaseRequest
import billing.PurchaseState

import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.felis.billing.api.InAppProduct

import json.JsonParser

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import rl.P_2

import tracking.AdsConfig2

class BillingBridge(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val singleScope: CoroutineScope,
    private val billing: BillingService,
    private val engineMessenger: EngineListener,
    private val analytics: AdsConfig2,
    private val antiAddiction: ResumeMarker,
    private val mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonParser
) : BillingBinding, DefaultLifecycleObserver {

  init {
    lifecycle.addObserver(this)
  }

  /**
   * Searched by getInAppProduct; replaced as a whole by setInAppProducts.
   */
  private val inAppProducts = mutableListOf<ProductDescriptor>()
  private val storeInAppProducts = mutableListOf<ProductDescriptor>()

  /**
   * These exact instances are added in onCreate and removed in onDestroy, so removal matches what
   * was registered.
   */
  private val purchaseListener = PurchaseListener(this)

  private val billingCallback = BillingCallback(this, 1)

  private val lifecycleObserver = EventDispatcher(this, 2)

  /**
   * Skips purchases without purchase info and ignores states other than Pending and Purchased. A
   * purchase must be a PurchaseDetails, or the cast throws.
   */
  internal fun checkPurchasedProducts(purchases: List<Purchase>) {
    for (purchase in purchases) {
      val purchaseDetails = purchase as PurchaseDetails
      val purchaseInfo = purchaseDetails.purchaseInfo as ProductRequest? ?: continue
      val productId = purchaseDetails.productId
      if (purchaseInfo.state == PurchaseState.Pending) {
        onPurchasePending(productId)
        continue
      }
      if (purchaseInfo.state == PurchaseState.Purchased) {
        val type = purchaseDetails.type
        // Subscriptions are re-announced every time, other types only until processed. For
        // example, a processed consumable sends no buy-complete, but the price report below still
        // runs.
        if (!purchaseInfo.processed || type == InAppProduct.InAppProductType.Subscription) {
          notifyBuyComplete(purchase)
        }
        if (type == InAppProduct.InAppProductType.Consumable) {
          purchaseDetails.purchaseInfo?.let { reportPurchasePrice(productId, it) }
        }
      }
    }
  }

  /**
   * Throws IllegalStateException for an unknown id; with duplicate ids the first match wins.
   */
  internal fun getInAppProduct(id: String): ProductDescriptor {
    val product = synchronized(inAppProducts) {
      inAppProducts.firstOrNull { it.id == id }
    }
    return checkNotNull(product) {
      "Invalid product id: '$id' (id was not passed to startLoadingStoreDataWithType())"
    }
  }

  internal fun onPurchaseExpired(product: ProductDescriptor) {
    // Only non-consumable expiry sends a refund message carrying the product id; other types are
    // ignored.
    if (product.type == InAppProduct.InAppProductType.NonConsumable) {
      engineMessenger.sendMessage(
          "NativeInterface",
          "_OnIapRefundReceived",
          product.id
      )
    }
  }

  internal fun onPurchaseFail(failure: PurchaseFailure) {
    val reason = failure.reason
    val productId = failure.product.id
    // One entry maps the product id to CANCELED for a cancellation and to FAILURE for any other
    // reason.
    val failureMap = mapOf(productId to if (reason is CanceledFailure) "CANCELED" else "FAILURE")
    val mapType = P_2.f(Map::class.java, String::class.java, String::class.java)
    val jsonString = jsonParser.toJsonWithType(mapType, failureMap)
    engineMessenger.sendMessage(
        "NativeInterface",
        "_OnBuyFail",
        jsonString
    )
  }

  internal fun onPurchasePending(productId: String) {
    val pendingMessage = OnBuyPendingMessage(productId)
    val jsonString = jsonParser.toJson(
        OnBuyPendingMessage::class.java,
        pendingMessage
    )
    engineMessenger.sendMessage(
        "NativeInterface",
        "_OnBuyPending",
        jsonString
    )
  }

  internal fun setInAppProducts(products: List<ProductDescriptor>) {
    // Clear and refill happen under one lock, so getInAppProduct never sees a half-filled list.
    synchronized(inAppProducts) {
      inAppProducts.clear()
      inAppProducts.addAll(products)
    }
  }

  internal fun setStoreInAppProduct(products: List<ProductDescriptor>) {
    synchronized(storeInAppProducts) {
      storeInAppProducts.clear()
      storeInAppProducts.addAll(products)
    }
  }

  internal fun notifyBuyComplete(purchase: Purchase) {
    val purchaseDetails = purchase as PurchaseDetails
    val productId = purchaseDetails.productId
    // Analytics falls back to price 0.0 and an empty currency.
    val productPrice = purchaseDetails.price ?: 0.0
    val productCurrency = purchaseDetails.currency.orEmpty()

    val purchaseSuccessEvent = PurchaseSuccessEvent(productId, productCurrency, productPrice)
    analytics.logEvent(purchaseSuccessEvent)

    // The engine gets a price and currency only when both exist. For example, price 1.99 with no
    // currency logs 1.99 with "" but sends null for both.
    val purchasePrice = purchaseDetails.price?.let { price ->
      purchaseDetails.currency?.let { currency ->
        price.toFloat() to currency
      }
    }

    val purchaseMessage = OnBuyCompleteMessage(
        purchaseDetails.productId,
        (purchaseDetails.purchaseInfo as ProductRequest?)?.receipt.orEmpty(),
        purchasePrice?.first,
        purchasePrice?.second,
    )
    val jsonString = jsonParser.toJson(
        OnBuyCompleteMessage::class.java,
        purchaseMessage
    )
    engineMessenger.sendMessage(
        "NativeInterface",
        "_OnBuyComplete",
        jsonString
    )
  }

  internal fun reportPurchasePrice(productId: String, request: PurchaseRequest) {
    // Logs only when verification data exists, is valid and carries a purchase price.
    val verificationData = (request as ProductRequest)
        .verificationData
        ?.takeIf { it.isValid }
    verificationData?.purchasePrice?.let {
      val purchasePriceEvent = PurchaseVerifiedEvent(productId, it.currencyId, it.price)
      analytics.logEvent(purchasePriceEvent)
    }
  }

  override fun confirmPurchaseProcessed(iapId: String) {
    // Returns before the confirmation has run.
    singleScope.launch {
      confirmPurchaseProcessedRoutine(iapId)
    }
  }

  override fun confirmPurchaseProcessed(iapId: String, extra: String?) {
    // The extra value is ignored.
    confirmPurchaseProcessed(iapId)
  }

  override fun isPaidUser(): Boolean = billing.isPaidUser()

  override fun isStoreAvailable(): Boolean = billing.isAvailable()

  override fun isSubscriptionCenterAvailable(): Boolean =
      billing.isSubscriptionCenterAvailable()

  override fun onCreate(owner: LifecycleOwner) {
    with(this.billing) {
      addPurchaseListener(this@BillingBridge.purchaseListener)
      addObserver(this@BillingBridge.lifecycleObserver)
      addBillingCallback(this@BillingBridge.billingCallback)
    }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    with(this.billing) {
      removePurchaseListener(this@BillingBridge.purchaseListener)
      removeObserver(this@BillingBridge.lifecycleObserver)
      removeBillingCallback(this@BillingBridge.billingCallback)
    }
  }

  override fun onPause(owner: LifecycleOwner) = Unit

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
  }

  override fun onStop(owner: LifecycleOwner) = Unit

  override fun openSubscriptionCenter(source: String?) {
    billing.openSubscriptionCenter(activity, source)
  }

  override fun startBuying(iapId: String) {
    // A plain buy goes through with no offer id.
    startBuying(iapId, null)
  }

  override fun startBuying(iapId: String, offerId: String?) {
    singleScope.launch {
      startBuyingRoutine(iapId, offerId)
    }
  }

  override fun startBuying(iapId: String, offerId: String?, extra: String?) {
    // The variant with extra runs its own routine rather than the two-argument path.
    singleScope.launch {
      startBuyingWithExtraRoutine(iapId, offerId, extra)
    }
  }

  override fun startLoadingStoreDataWithType(json: String) {
    // The JSON is passed on unparsed; parsing happens inside the launched routine.
    singleScope.launch {
      startLoadingStoreDataRoutine(json)
    }
  }
}
