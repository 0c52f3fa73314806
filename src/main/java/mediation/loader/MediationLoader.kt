/*
 * Drives BaseGardeRex ad selection with one of two strategies, fixed by variant at construction;
 * selectAdapters, processBidStep and onProcessorResult each dispatch on it. Both strategies track
 * a pending winner in currentAd and count non-stopped load results in loadCount, which each block
 * load receives. After runAdapterSelection returns, a LOAD notification is sent when nothing was
 * selected or a winner is still pending, and currentAd is then cleared. The optimized path keeps
 * the best score in bidScore and lets a pending winner block further loads. The dynamic path
 * compares weighted scores against the held ad and reports only when the RtbAdStorage holds no
 * READY entry.
 */
package mediation.loader

import ads.provider.AbstractAdProvider
import ads.provider.AdProvider
import ads.provider.LoadState
import ads.rtb2.NotificationDispatchKt
import ads.rtb2.NotificationReason
import dramerex.v_2
import garderex.BaseGardeRex
import android.app.Activity
import mediationblock.MediationBlockTypes
import adapterstate.AdAdapterState
import bidding.BidAdapter
import adrequest.AdConfig2
import adrequest.AdSelector
import adcache.AdCache
import adcache.CacheEntryState
import adcache.RtbAdStorage
import kotlin.concurrent.withLock

/**
 * Variant 0 runs the optimized path and any other value runs the dynamic path. The selector id is
 * OPTIMIZED_HYBRID only when the variant is 0.
 */
class MediationLoader(
    adCache: AdCache,
    timeoutMs: Int,
    private val notificationHandler: NotificationDispatchKt,
    private val variant: Int,
) : BaseGardeRex(adCache, null, timeoutMs, notificationHandler) {

    /**
     * Pending winner: set by the result handlers, released by failure reporting, and always
     * cleared at the end of a selection run.
     */
    private var currentAd: AdProvider? = null
    /**
     * Only the dynamic path resets this to 0 at the start of a run; on the optimized path it keeps
     * growing across runs.
     */
    private var loadCount: Int = 0

    private val mediationType = if (variant == 0) {
        MediationBlockTypes.OPTIMIZED_HYBRID_MEDIATION_01
    } else {
        MediationBlockTypes.DYNAMIC_MEDIATION_01
    }

    override fun getSelectorId(): MediationBlockTypes = mediationType

    override suspend fun selectAdapters(
        params: List<NetworkConfig>,
        networkTypes: List<NetworkConfig>,
        sessionId: Activity,
        adInfo: AdConfig2,
        activity: AdSelector,
        extra: List<NetworkConfig>,
    ): List<AdProvider>? {
        return when (variant) {
            0 -> loadOptimizedSuspend(params, networkTypes, sessionId, adInfo, activity, extra)
            else -> loadDynamicSuspend(params, networkTypes, sessionId, adInfo, activity, extra)
        }
    }

    private suspend fun loadOptimizedSuspend(
        params: List<NetworkConfig>,
        networkTypes: List<NetworkConfig>,
        sessionId: Activity,
        adInfo: AdConfig2,
        activity: AdSelector,
        extra: List<NetworkConfig>,
    ): List<AdProvider>? {
        // The failure check runs before currentAd is cleared, so sendLoadFailure still sees the
        // pending ad's bid list and name.
        return runAdapterSelection(params, networkTypes, sessionId, adInfo, activity, extra)
            .also { result ->
                if (result.isNullOrEmpty() || currentAd != null) sendLoadFailure()
            }
            .also { currentAd = null }
    }

    private suspend fun loadDynamicSuspend(
        params: List<NetworkConfig>,
        networkTypes: List<NetworkConfig>,
        sessionId: Activity,
        adInfo: AdConfig2,
        activity: AdSelector,
        extra: List<NetworkConfig>,
    ): List<AdProvider>? {
        // Both values are reset per run so scores and counts from an earlier run do not leak into
        // this one.
        bidScore = 0.0
        loadCount = 0
        return runAdapterSelection(params, networkTypes, sessionId, adInfo, activity, extra)
            .also { result ->
                if (result.isNullOrEmpty() || currentAd != null) {
                    // The inherited callback is treated as RTB storage; when it is null the READY
                    // check is skipped, and no failure is sent.
                    val storage = callback as RtbAdStorage?
                    if (storage != null) {
                        // The count is taken under the storage lock. Example: two entries with one
                        // READY give 1, so no failure is sent although selection failed.
                        val count = storage.lock.withLock {
                            storage.entries.count { it.state == CacheEntryState.READY }
                        }
                        if (count == 0) sendLoadFailureDynamic()
                    }
                }
            }
            .also { currentAd = null }
    }

    override suspend fun processBidStep(
        block: AdProvider,
        storage: List<NetworkConfig>,
        retryPolicy: AdConfig2,
        adCache: AdSelector,
        context: Activity,
        scope: AdProvider?,
    ) {
        when (variant) {
            0 -> processBidStepOptimized(block, storage, retryPolicy, adCache, context, scope)
            else -> processBidStepDynamic(block, storage, retryPolicy, adCache, context, scope)
        }
    }

    private suspend fun processBidStepOptimized(
        block: AdProvider,
        storage: List<NetworkConfig>,
        retryPolicy: AdConfig2,
        adCache: AdSelector,
        context: Activity,
        callback: AdProvider?,
    ) {
        // A type 2 block backed by a BidAdapter gets the deduplicated configs as bidders, and its
        // bidding round runs first; any other block sets bidScore to its unit's score.
        if (block.type == 2 && (block as AbstractAdProvider).adUnits is BidAdapter) {
            block.bidders = uniqueNetworkConfigs(storage)
            loadProcessor(context, block, storage)
        } else {
            bidScore = (block as AbstractAdProvider).adUnits.score
        }
        // A pending winner blocks further loads, except for type 4 blocks
        if (currentAd != null && block.type != 4) {
            return
        }
        val config: AdConfig2 = retryPolicy
        val selector: AdSelector? = adCache
        val count: Int = loadCount
        val prepared = prepareProcessor(block)
        // Unlike the dynamic path, the pending winner is passed into load. A null load state
        // throws NullPointerException through the !! operator.
        val result = (block as AbstractAdProvider).load(config, selector, context, count, prepared, currentAd, null, null)!!
        onProcessorResult(block, result, callback)
    }

    private suspend fun processBidStepDynamic(
        block: AdProvider,
        storage: List<NetworkConfig>,
        retryPolicy: AdConfig2,
        adCache: AdSelector,
        context: Activity,
        callback: AdProvider?,
    ) {
        val abstractBlock = block as AbstractAdProvider
        // && binds tighter than ||, so the Adx network check applies only to the v_2.a test with
        // 3. This path has no pending-winner early return; only this weighted comparison can stop
        // a load.
        if (v_2.a(block.type, 1) || v_2.a(block.type, 3) && (abstractBlock.adUnits as AdAdapterState).network == "Adx") {
            val current = currentAd
            if (current != null) {
                val currentAdapter = (current as AbstractAdProvider).adUnits
                if (currentAdapter != null) {
                    // Weighted scores: the held ad wins ties
                    val heldScore = (currentAdapter.score ?: 0.0).toDouble() *
                        ((currentAdapter as AdAdapterState).weight ?: 1.0).toDouble()
                    val bid2 = abstractBlock.adUnits
                    val newScore = ((bid2 as AdAdapterState).weight ?: 1.0).toDouble() * (bid2.score ?: 0.0).toDouble()
                    // Null scores count as 0 and null weights as 1. Example: held score 2.0 with
                    // weight 1.5 gives 3.0; new score 4.0 with weight 0.5 gives 2.0; 3.0 >= 2.0,
                    // so failure is sent and the new block is not loaded.
                    if (heldScore.compareTo(newScore) >= 0) {
                        sendLoadFailureDynamic()
                        return
                    }
                }
            }
        }
        if (block.type == 2 && abstractBlock.adUnits is BidAdapter) {
            abstractBlock.bidders = uniqueNetworkConfigs(storage)
            loadProcessor(context, block, storage)
        } else {
            bidScore = abstractBlock.adUnits.score
        }
        val config: AdConfig2 = retryPolicy
        val selector: AdSelector? = adCache
        val count: Int = loadCount
        val prepared = prepareProcessor(block)
        // The pending winner is never handed to the load here; null is passed in its place.
        val result = abstractBlock.load(config, selector, context, count, prepared, null, null, null)!!
        onProcessorResult(block, result, callback)
    }

    override fun onProcessorResult(provider: AdProvider, state: LoadState, callback: AdProvider?) {
        when (variant) {
            0 -> onOptimizedResult(provider, state, callback)
            else -> onDynamicResult(provider, state, callback)
        }
    }

    private fun onOptimizedResult(provider: AdProvider, state: LoadState, callback: AdProvider?) {
        // Stopped results are not counted, so the next load sees only finished attempts.
        if (state != LoadState.stopped) loadCount++
        val type = provider.type
        // Type 0 maps to -1, which matches no branch. Any v_2.D value other than 1, 2 or 3 is also
        // ignored beyond counting.
        when (if (type == 0) -1 else v_2.D(type)) {
            // On ordinal 1, bidScore is raised and the provider notified, then any pending winner
            // is destroyed and dropped. Ordinals 0, 2 and 3 report failure for the pending winner
            // instead.
            1 -> when (state.ordinal) {
                1 -> {
                    val mAd = (provider as AbstractAdProvider).adUnits
                    // Example: with bidScore 1.2 and unit score 1.5, bidScore becomes 1.5; with a
                    // unit score of 1.0 it stays at 1.2. A null value counts as 0.
                    if ((mAd.score ?: 0.0).toDouble() > (bidScore ?: 0.0).toDouble()) bidScore = mAd.score
                    provider.notifyResult()
                    currentAd?.destroy()
                    currentAd = null
                }
                0, 2, 3 -> {
                    sendLoadFailure()
                    currentAd = null
                }
            }
            2, 3 -> if (state == LoadState.loaded) {
                val mAd = (provider as AbstractAdProvider).adUnits
                if ((mAd.score ?: 0.0).toDouble() > (bidScore ?: 0.0).toDouble()) bidScore = mAd.score
                // A unit that is already loaded is notified at once; otherwise the provider is
                // held as the pending winner.
                if (mAd.getIsLoaded()) {
                    provider.notifyResult()
                } else {
                    currentAd = provider
                    // When the finished provider is the callback block itself and its type is not
                    // 4, the hold is reported through sendLoadFailure at once and released.
                    if ((callback?.type ?: 0) != 4 && callback == provider) {
                        sendLoadFailure()
                        currentAd = null
                    }
                }
            }
        }
    }

    private fun onDynamicResult(provider: AdProvider, state: LoadState, callback: AdProvider?) {
        if (state != LoadState.stopped) loadCount++
        if (state == LoadState.loaded) {
            val type = provider.type
            when (if (type == 0) -1 else v_2.D(type)) {
                1 -> {
                    val mAd = provider as AbstractAdProvider
                    val ad = mAd.adUnits as AdAdapterState
                    // Adx units are notified at once. Any other unit becomes the pending winner
                    // only if none is held, so the first such loaded unit keeps the slot.
                    if (ad.network == "Adx") {
                        provider.notifyResult()
                    } else if (currentAd == null) {
                        currentAd = provider
                    }
                }
                2 -> provider.notifyResult()
            }
        }
    }

    /**
     * Sends a LOAD notification with the pending winner's bid list and adapter name, both null
     * when none is held, plus the selector label, then notifies that winner. The casts throw
     * ClassCastException if its ad units are not an AdAdapterState.
     */
    fun sendLoadFailure() {
        val ad = currentAd
        val withBids = (ad as AbstractAdProvider?)?.adUnits as AdAdapterState?
        val bids: List<NetworkConfig>? = withBids?.networkClient?.bidList
        val type = mediationType.label
        val ad2 = (currentAd as AbstractAdProvider?)?.adUnits as AdAdapterState?
        val name = ad2?.name
        notificationHandler.invokeNotification(NotificationReason.LOAD, bids, type, adapterName = name)
        currentAd?.notifyResult()
    }

    /**
     * Same steps as sendLoadFailure: LOAD notification with the held ad's bids and name, then
     * notifyResult on the held ad if any.
     */
    fun sendLoadFailureDynamic() {
        val ad = currentAd
        val dynamic = (ad as AbstractAdProvider?)?.adUnits as AdAdapterState?
        val bids: List<NetworkConfig>? = dynamic?.networkClient?.bidList
        val type = mediationType.label
        val ad2 = (currentAd as AbstractAdProvider?)?.adUnits as AdAdapterState?
        val name = ad2?.name
        notificationHandler.invokeNotification(NotificationReason.LOAD, bids, type, adapterName = name)
        currentAd?.notifyResult()
    }
}
