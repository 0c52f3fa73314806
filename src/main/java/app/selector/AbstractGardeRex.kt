/*
 * Runs one ad-selection pass over a list of selection blocks and reports how it ended as a
 * SelectionResult. select sends a start event and refreshes banner priorities for banner units. It
 * then loops over AdLoadRequest objects built with an increasing nextAdapterIndex. Whenever
 * collectCandidates gives null, every block is loaded into a shared queue, and the queue is
 * drained until one block yields a result. The winner is notified and completed, and
 * collectCandidates is asked again. Once a non-null list arrives, the first rule picks the result,
 * MISS notifications go out for RTB ads in both storages, the request's stored ads are cleared and
 * finish events carrying the elapsed time are sent.
 */
package app.selector

import android.app.Activity
import ads.json.EventJsonBuilder
import ads.model.AdType
import ads.selection.AdSelectionRule
import ads.selection.StoppedAdRule
import app.adload.AdLoadController
import app.adload.AdLoadRequest
import app.ads.LoadedAd
import app.ads.adapter.BannerPriorities
import ads.AppServices
import app.block.BlockResult
import app.block.SelectionBlock
import app.block.SelectionQueue
import app.callback.SelectionCallback
import app.candidate.LoadedAdCandidate
import ad.event.AdEvent
import app.ads.launch.ClosedListener
import app.mediation.SelectorType
import app.notification.AdResponse2
import app.notification.NotificationHandler
import app.notification.NotificationType
import app.result.SelectionResult
import app.storage.AdStorage
import app.storage.StoredAd
import java.util.ArrayList
import kotlin.time.TimeSource
import rtb.RtbBidSource

/**
 * Holds the selection blocks, a primary and an optional fallback storage, and the handler used for
 * LOAD and MISS notifications; appServices, adStorageController, nextAdapterIndex and price are
 * state shared between select and the rest of the selector.
 */
abstract class AbstractGardeRex(
    order: Int,
    private val candidates: List<SelectionBlock>?,
    private val primaryStorage: AdStorage?,
    private val fallbackStorage: AdStorage? = null,
    private val notificationHandler: NotificationHandler
) : BaseGardeRex(order) {

    /**
     * This id is sent in every analytics event and notification of the pass.
     */
    override val selectorType: SelectorType = SelectorType.BLOCK_MEDIATION_MAX_PRICE_01

    final override fun select(
        activity: Activity,
        listener: ClosedListener,
        ulk: ArrayList<Class<*>>?,
        additionUlk: List<Class<*>>?,
        uci: ArrayList<StoredAd>?,
        adStorageController: AdStorage,
        appServices: AppServices,
        controller: AdLoadController
    ): SelectionResult {
        // Stored on the instance because the block loop below reads this.appServices again rather
        // than the parameter.
        this.appServices = appServices
        val adapters = candidates
        val analyticsService = appServices.analytics
        val requestId = controller.requestId
        val unit = controller.adUnits

        // A null or empty block list ends the pass at once: one "ad-selector-start-failed" event
        // is sent and neither storage is touched.
        if (adapters.isNullOrEmpty()) {
            val result = SelectionResult.NO_ADAPTERS
            val eventType = "ad-selector-start-failed"
            val selectorTypeName = selectorType.id
            val buildSelectorJson = eventJsonBuilder().buildSelectorJson(selectorType.id)
            analyticsService.send(AdEvent(eventType, "navidad-debug", unit.id, selectorTypeName, requestId, null, "no-adapters", buildSelectorJson, null, true))
            return result
        }

        if (unit.type == AdType.BANNER) {
            adapters.forEach { item -> BannerPriorities.updateBannerPriority(activity, item.config) }
        }

        val eventType2 = "ad-selector-started"
        val name = this.selectorType.id
        analyticsService.send(AdEvent(eventType2, "navidad-debug", unit.id, name, requestId, null, null, eventJsonBuilder().buildSelectorJson(selectorType.id), null, true))
        // Monotonic mark, so the duration in both finish events is not affected by wall-clock
        // changes.
        val started = TimeSource.Monotonic.markNow()
        this.adStorageController = adStorageController
        // Reset on every call, so a repeated select starts again from index 0.
        nextAdapterIndex = 0

        // The only exit is the return once collectCandidates yields a non-null list; every pass
        // that ends with null bumps nextAdapterIndex and builds a new request.
        while (true) {
            val transaction = AdLoadRequest(nextAdapterIndex, controller, selectorType.id, adStorageController, false, unit.type)
            var loaded = collectCandidates(transaction, additionUlk)
            if (loaded == null) {
                val selectionState = SelectionQueue(transaction, controller)
                val holderQueue = selectionState.queue
                for (adapter in adapters) {
                    val services = this.appServices
                    if (services != null) {
                        services.analytics.send(AdEvent("ad-selection-block-started", "navidad-debug", unit.id, adapter.blockId, requestId, adapter.index.toLong(), null, eventJsonBuilder().buildSelectorJson(selectorType.id), null, true))
                    }
                    // Each block is loaded with the result of the block at the head of the queue,
                    // or with null while the queue is still empty.
                    val topBlocker = holderQueue.value.peek()
                    adapter.load(activity, transaction, controller, topBlocker?.result)
                    holderQueue.value.add(adapter)
                }
                val callback = SelectionCallback(this, transaction, controller)
                val selection = selectionState.request

                // Once a block has produced a result, the remaining blocks are only reported as not selected.
                var selectedResult: BlockResult? = null
                // After the first block yields a result, the callback still reports every later
                // block, with false.
                while (holderQueue.value.isNotEmpty()) {
                    val candidate = holderQueue.value.poll() ?: break
                    if (selectedResult != null) {
                        callback.invoke(candidate, false)
                    } else if (!candidate.isPreloaded) {
                        candidate.load(activity, selection, controller, null)
                        val blockInfo = candidate.result
                        if (blockInfo != null) {
                            blockInfo.winner?.run {
                                val loadedAd = (this as LoadedAdCandidate).ad
                            }
                            callback.invoke(candidate, true)
                            selectedResult = blockInfo
                        } else {
                            callback.invoke(candidate, false)
                        }
                    } else {
                        // A preloaded block is reported as selected straight away, but if its
                        // result is null, selectedResult stays null and the next block is still
                        // tried.
                        callback.invoke(candidate, true)
                        selectedResult = candidate.result
                        selectedResult?.winner?.let { adapter ->
                            val holder = (adapter as LoadedAdCandidate).ad
                        }
                    }
                }

                val winner = selectedResult?.winner
                if (winner != null) {
                    // Only winners whose getType() returns 3 have their bid notifications sent as
                    // LOAD, with the winner's ad id; every winner is completed either way.
                    if (winner.getType() == 3) {
                        val winnerAd = (winner as LoadedAdCandidate).ad as LoadedAd
                        val bidInfo = winnerAd.bidInfo
                        val winnerNotifications = bidInfo?.notifications
                        notificationHandler.invokeNotification(NotificationType.LOAD, winnerNotifications, selectorType.id, adId = winnerAd.id)
                    }
                    winner.complete()
                }

                // The follow-up check uses the winning result's next request, or the current
                // request again when no block produced a result.
                val nextTransaction = if (selectedResult != null) selectedResult.nextRequest else transaction
                loaded = collectCandidates(nextTransaction, additionUlk)
            }

            if (loaded != null) {
                // The first element decides the outcome: an empty list gives FINISHED_NO_FILL, a
                // rule with isSuccess() gives FINISHED_FILL, a StoppedAdRule that is not
                // successful gives FINISHED_INTERRUPTED, and anything else gives FINISHED_NO_FILL.
                val stopRule = loaded.firstOrNull() as AdSelectionRule?
                val result = if (stopRule == null) SelectionResult.FINISHED_NO_FILL else when {
                    stopRule.isSuccess() -> SelectionResult.FINISHED_FILL
                    stopRule is StoppedAdRule -> SelectionResult.FINISHED_INTERRUPTED
                    else -> SelectionResult.FINISHED_NO_FILL
                }

                // Fallback ads are gathered before primary ones, and an empty list is passed on as
                // null.
                val rejectedBids = ArrayList<AdResponse2>()
                fallbackStorage?.getStoredAds(null)?.let { collectNetworkAds(it, rejectedBids) }
                primaryStorage?.getStoredAds(null)?.let { collectNetworkAds(it, rejectedBids) }

                val missNotification = NotificationType.MISS
                val fallbackResponses = rejectedBids.takeIf { it.isNotEmpty() }
                notificationHandler.notify(missNotification, fallbackResponses, selectorType.id, price, null)

                // Stored ads are only cleared for a non-zero request id.
                if (requestId != 0L) {
                    primaryStorage?.clearRequest(requestId, null)
                    fallbackStorage?.clearRequest(requestId, null)
                }

                result.name
                val duration = started.elapsedNow()
                val evtFinished = "ad-selector-finished"
                val evtSelection = "ad-selection-finished"
                val selName = selectorType.id
                analyticsService.send(AdEvent(evtFinished, "navidad-debug", unit.id, selName, requestId, null, result.id, eventJsonBuilder().buildSelectorJson(selName), duration.inWholeMilliseconds, true))
                // Only a fill reads the winning ad's id from storage; every other result sends an
                // empty winner id.
                val winnerId = if (result == SelectionResult.FINISHED_FILL) {
                    (adStorageController.getStoredAd(null).ad as LoadedAd).id
                } else ""

                analyticsService.send(AdEvent(evtSelection, "navidad", unit.id, winnerId, requestId, null, result.id, eventJsonBuilder().buildSelectorJson(selectorType.id), duration.inWholeMilliseconds, true))
                return result
            }
            nextAdapterIndex++
        }
    }

    var nextAdapterIndex: Int = 0
    /**
     * Passed unchanged with the MISS notification; this class never assigns it.
     */
    var price: Double? = null

    companion object {
        /**
         * Adds the notification data of every stored RTB ad that provides it to [target].
         */
        @JvmStatic
        fun collectNetworkAds(source: ArrayList<*>, target: ArrayList<AdResponse2>) {
            // Every element must be a StoredAd, or the cast throws; ads that are not RtbBidSource,
            // and RTB ads with null notification data, are skipped.
            val networkResponses = source.mapNotNull { (it as StoredAd).ad as? RtbBidSource }
            networkResponses.mapNotNull { it.notificationData() }.forEach { target.add(it) }
        }
    }
}
