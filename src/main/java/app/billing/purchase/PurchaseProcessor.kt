/*
 * Moves each purchase through its store lifecycle by acting on its stored state. Pending and
 * completed purchases are announced once to the notifier, and consumer-confirmed ones get a
 * background confirmation job. Store-confirmed consumables are consumed, and expired purchases
 * have their background jobs cancelled. Four id lists, each locked on itself, keep any
 * announcement or scheduling from happening twice for one purchase id. After that step,
 * processPurchase notifies the consumer and launches verification scheduling in the given scope.
 * The two verify methods call their provider inside the billing connection and update the
 * repository; on failure they enqueue a retry task and rethrow.
 */
package app.billing.purchase

import android.content.Context
import app.billing.db.PurchaseState
import app.billing.db.VerificationState
import app.billing.model.ProductDescriptor
import app.billing.model.PurchaseVerificationData
import app.billing.model.StoreProduct
import app.billing.repository.ConsentState
import app.billing.repository.PurchaseHistoryRepository
import app.billing.repository.PurchaseNotFoundException
import app.billing.repository.SubscriptionState
import app.billing.work.PurchaseMissingException
import app.common.awaitConfig
import app.config.AdConfig2
import app.events.ConfigEvent
import app.serialization.JsonParser
import app.util.addSynchronized
import app.util.removeSynchronized
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Holds no lock of its own: each id list below is its own monitor, so any new code that touches a
 * list must synchronize on that same list.
 */
internal class PurchaseProcessor(
    private val context: Context,
    private val config: AdConfig2,
    private val productRepository: ConsentState,
    private val purchaseRepository: SubscriptionState,
    private val historyRepository: PurchaseHistoryRepository,
    private val purchaseNotifier: PurchaseStore,
    private val jsonParser: JsonParser,
    private val serviceConnection: BillingCallback,
    private val scope: CoroutineScope
) {

    private var started = false
    private var job: Job? = null

    /**
     * While a provider is null, verifyPurchase skips the confirm call without error, but
     * verifyPurchaseWithDetails throws PurchaseGooglePlayVerificationFailedException.
     */
    private var purchaseVerificationProvider: PurchaseVerificationProvider? = null
    private var purchaseConfirmationProvider: PurchaseConfirmationProvider? = null

    /**
     * Confirms with the provider inside the connection, advances or consumes the purchase, then
     * frees its id in confirmedPurchaseIds and enqueues an event for the consumer.
     */
    @Throws(PurchaseMissingException::class)
    suspend fun verifyPurchase(
        purchase: Purchase,
        product: StoreProduct?,
        retryCount: Int
    ) {
        try {
            serviceConnection.runWithConnection<Unit> {
                purchaseConfirmationProvider?.confirmPurchase(product, purchase)
            }
            // A purchase not yet ConfirmedOnStore is only moved to that state. Only one already in
            // it reaches consumePurchase, which acts just for consumables that are already
            // ConsumerNotified.
            if (purchase.state != PurchaseState.ConfirmedOnStore) purchaseRepository.setState(
                orderId = purchase.id,
                state = PurchaseState.ConfirmedOnStore
            ) else consumePurchase(purchase, product)

            // Freeing the id lets a later confirmPurchase enqueue a new confirmation for the same
            // purchase.
            confirmedPurchaseIds.removeSynchronized(purchase.id)

            val purchaseData = purchase.toPurchaseData()

            purchaseNotifier.enqueue(
                ProductEventRunnable(
                    purchaseNotifier = purchaseNotifier,
                    product = product!!,
                    purchase = purchaseData,
                    eventType = 3
                )
            )
        } catch (e: PurchaseNotFoundException) {
            // The id is freed before wrapping, and PurchaseMissingException is the only exception
            // declared through @Throws.
            confirmedPurchaseIds.removeSynchronized(purchase.id)
            throw PurchaseMissingException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            // On an ordinary failure the id stays reserved, so confirmPurchase cannot enqueue a
            // second job while the retry task is queued. isSynced is retryCount > 0, so retryCount
            // 0 gives false and 2 gives true. A cancellation instead frees the id and queues
            // nothing.
            if (e !is CancellationException) {
                val purchaseData = purchase.toPurchaseData()

                purchaseNotifier.enqueue(
                    TaskRunnable(
                        purchaseNotifier = purchaseNotifier,
                        product = product!!,
                        purchase = purchaseData,
                        isSynced = if (retryCount > 0) true else false,
                        action = 0
                    )
                )
            } else {
                confirmedPurchaseIds.removeSynchronized(purchase.id)
            }
            throw e
        }
    }

    /**
     * Skips a null product, an Expired purchase, and the Unverified and ConsumerNotified states.
     * Checking ConsumerNotified makes the event fire once, as long as the state write below
     * succeeds.
     */
    suspend fun notifyConsumerOfPurchase(purchase: Purchase, product: ProductDescriptor?) {
        if (product != null && purchase.state != PurchaseState.Expired && purchase.verificationState != VerificationState.Unverified && purchase.verificationState != VerificationState.ConsumerNotified) {
            val purchaseData = purchase.toPurchaseData()

            purchaseNotifier.enqueue(
                ProductEventRunnable(
                    purchaseNotifier,
                    product,
                    purchaseData, 2
                )
            )

            // A failed write is swallowed; the state then stays unchanged and the next call
            // enqueues the event again.
            runCatching {
                purchaseRepository.setVerificationState(purchase.id, VerificationState.ConsumerNotified)
            }
        }
    }

    /**
     * Each list holds ids already handled at one stage. Membership checks and adds happen under
     * the list's own monitor.
     */
    val scheduledPurchaseIds = ArrayList<Long>()
    val pendingPurchaseIds = ArrayList<Long>()
    val confirmedPurchaseIds = ArrayList<Long>()
    val completedPurchaseIds = ArrayList<Long>()
    val pendingRetries: ArrayList<Purchase> = ArrayList<Purchase>()

    // Remembers purchases that are already known so they are not reported again.
    private fun initPurchase(purchase: Purchase) {
        // Only BuyPending and BuyCompleted ids are seeded, which makes handleBuyPending and
        // queryProductDetails return early for them.
        val state = purchase.state
        if (state == PurchaseState.BuyPending) {
            synchronized(pendingPurchaseIds) {
                pendingPurchaseIds.add(purchase.id)
            }
        } else if (state == PurchaseState.BuyCompleted) {
            completedPurchaseIds.addSynchronized(purchase.id)
        }
    }

    private suspend fun processPurchase(purchase: Purchase) {
        // findProduct may return null; each handler below treats null on its own terms.
        val product = productRepository.findProduct(purchase.productId)

        when (purchase.state) {
            PurchaseState.BuyPending -> handleBuyPending(purchase, product)
            PurchaseState.BuyCompleted -> queryProductDetails(purchase)
            PurchaseState.ConfirmedByConsumer -> confirmPurchase(purchase, product)
            PurchaseState.ConfirmedOnStore -> consumePurchase(purchase, product)
            // Both background jobs are cancelled; only subscriptions and non-consumables also get
            // an event, while consumables get none.
            PurchaseState.Expired -> {
                ConfirmationBackgroundWorker.cancelConfirmation(context, purchase)
                VerificationBackgroundWorker.cancelVerification(context, purchase)
                if (product != null && (product.type == InAppProductType.Subscription
                            || product.type == InAppProductType.NonConsumable)
                ) {
                    val purchaseData = purchase.toPurchaseData()

                    purchaseNotifier.enqueue(
                        ProductEventRunnable(
                            purchaseNotifier,
                            product,
                            purchaseData, 1
                        )
                    )
                }
            }
        }

        // Runs for every state; the notification step filters on state by itself.
        notifyConsumerOfPurchase(purchase, product)

        // Launched so this suspend call does not wait for awaitConfig or the enqueue.
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    /**
     * Non-subscriptions are scheduled only while Unverified, and subscriptions in any verification
     * state. Either way scheduledPurchaseIds allows one enqueue per id in this instance; a
     * Verified subscription passes the state check but stops at the id check.
     */
    private suspend fun schedulePurchaseVerification(purchase: Purchase, product: ProductDescriptor?) {
        if (product == null) return
        val state = purchase.state
        if (state == PurchaseState.Expired || state == PurchaseState.BuyPending
            || product.type != InAppProductType.Subscription && purchase.verificationState != VerificationState.Unverified
        ) {
            return
        }

        val productDetails = productRepository.loadProduct(purchase.productId) ?: return

        // Check and add share one block, so two concurrent launches for the same id cannot both go
        // on to enqueue.
        synchronized(scheduledPurchaseIds) {
            if (scheduledPurchaseIds.contains(purchase.id)) return
            scheduledPurchaseIds.add(purchase.id)
        }

        // The id is marked before this wait, so other callers return at once instead of also
        // waiting.
        awaitConfig(config)

        VerificationBackgroundWorker.enqueueVerification(context, jsonParser, productDetails, purchase, false)
    }

    /**
     * Loads product details itself rather than using the looked-up descriptor. The id is recorded
     * only after dispatch, so a failure caught by runCatching leaves the purchase to be retried on
     * a later call.
     */
    suspend fun queryProductDetails(purchase: Purchase) {
        synchronized(completedPurchaseIds) {
            if (completedPurchaseIds.contains(purchase.id)) return
        }

        runCatching {
            val product = productRepository.loadProduct(purchase.productId)

            product?.let { productDescriptor ->
                val purchaseData = purchase.toPurchaseData()

                purchaseNotifier.runForProduct(
                    productDescriptor.id,
                    DispatchTask(
                        purchaseNotifier = purchaseNotifier,
                        product = productDescriptor,
                        purchase = purchase,
                        purchaseData = purchaseData,
                        taskType = 0
                    )
                )

                completedPurchaseIds.addSynchronized(purchase.id)
            }
        }

        // Reached on every path past the early return, including when loading fails or yields
        // null.
        purchaseNotifier.releaseProduct(purchase.productId)
    }

    /**
     * Follows the same pattern as queryProductDetails but does not suspend. With a null product
     * nothing is sent and no id is recorded, yet the product is still released.
     */
    fun handleBuyPending(purchase: Purchase, product: ProductDescriptor?) {
        synchronized(pendingPurchaseIds) {
            if (pendingPurchaseIds.contains(purchase.id)) {
                return
            }
        }
        product?.let { productDescriptor ->
            val purchaseData = purchase.toPurchaseData()

            purchaseNotifier.runForProduct(
                productDescriptor.id,
                ProductEventRunnable(
                    purchaseNotifier,
                    productDescriptor,
                    purchaseData, 0,
                )
            )

            pendingPurchaseIds.addSynchronized(purchase.id)
        }

        purchaseNotifier.releaseProduct(purchase.productId)
    }

    /**
     * The id is reserved even when the product is null, so a later call with a product does
     * nothing until verifyPurchase frees the id.
     */
    fun confirmPurchase(purchase: Purchase, product: ProductDescriptor?) {
        synchronized(confirmedPurchaseIds) {
            if (confirmedPurchaseIds.contains(purchase.id)) return
            confirmedPurchaseIds.add(purchase.id)
        }

        product?.let {
            ConfirmationBackgroundWorker.enqueueConfirmation(context, jsonParser, purchase, product)
        }
    }

    /**
     * Only a consumable already marked ConsumerNotified is consumed; a failing consume is
     * swallowed.
     */
    suspend fun consumePurchase(purchase: Purchase, product: ProductDescriptor?) {
        if (product == null) return
        runCatching {
            if (product.type == InAppProductType.Consumable && purchase.verificationState == VerificationState.ConsumerNotified) {
                purchaseRepository.consume(purchase.id)
            }
        }
    }

    /**
     * A missing provider makes the block throw, which lands in the generic catch: it enqueues a
     * retry task and rethrows.
     */
    suspend fun verifyPurchaseWithDetails(
        product: InAppProductDetails,
        purchase: Purchase,
        isSynced: Boolean,
        retryCount: Int
    ) : PurchaseVerificationData {
        try {
            val purchaseVerificationData: PurchaseVerificationData = serviceConnection.runWithConnection {
                purchaseVerificationProvider?.verifyPurchase(
                    product,
                    purchase,
                    isSynced
                ) ?: throw PurchaseGooglePlayVerificationFailedException("Purchase is not verified")
            }

            val oldVerificationData = purchase.verificationData

            // The expiration date counts only for subscriptions; for other types a changed date
            // alone does not count as a change.
            val dataChanged = (product.type == InAppProductType.Subscription
                    && oldVerificationData?.subscriptionExpirationDate != purchaseVerificationData.subscriptionExpirationDate)

            // Nothing is written when all of these hold: previous data exists, the validity flag
            // is the same, and, for subscriptions, so is the expiration date. For example, stored
            // isValid true and new isValid true with the same date returns the result at once.
            val valid = dataChanged || oldVerificationData == null
                    || oldVerificationData.isValid != purchaseVerificationData.isValid

            if (!valid) return purchaseVerificationData

            // With isSynced the repository is left alone and the event fires only for a valid
            // result. Otherwise the data is stored as Verified and the event fires whatever the
            // validity.
            if (isSynced) {
                if (purchaseVerificationData.isValid) {
                    config.register(ConfigEvent.IapVerify)
                }
            } else {
                purchaseRepository.setVerificationData(
                    purchaseVerificationData,
                    purchase.id,
                    VerificationState.Verified
                )
                config.register(ConfigEvent.IapVerify)
            }

            // A failure to update history is ignored and the result is still returned.
            runCatching {
                if (purchaseVerificationData.isValid) {
                    historyRepository.markValid(product, purchase)
                } else {
                    historyRepository.markInvalid(product, purchase)
                }
            }

            return purchaseVerificationData
        } catch (e: PurchaseNotFoundException) {
            // No list is cleaned up here, since this method neither reads nor changes any of the
            // id lists.
            throw PurchaseMissingException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                val purchaseData = purchase.toPurchaseData()

                purchaseNotifier.enqueue(
                    TaskRunnable(
                        purchaseNotifier = purchaseNotifier,
                        product = product,
                        purchase = purchaseData,
                        isSynced = if (retryCount > 0) true else false,
                        action = 1
                    )
                )
            }
            throw e
        }
    }
}
