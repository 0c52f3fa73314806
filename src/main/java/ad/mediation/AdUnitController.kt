package ad.mediation

import selection.LoadedAdPicker
import adunit.AdRequestInfo
import ads.load.AdCall
import ads.load.AdCallCache
import ads.load.AdCallKey
import ads.load.AdCallRegistry
import ads.banner.BannerContainer
import ads.error.ErrorCode
import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.mediation.AdType2
import ads.model.BannerSize
import ads.model.AdInfo
import ads.model.AdListener2
import ads.model.AdLoadListener
import ads.model.BestAdListener
import ads.retrieval.DefaultRetriever
import ads.retrieval.Retriever
import adcall.Available
import adcall.LoadedAd
import app.ads3.AdEventRouter
import app.config2.ConfigApi
import app.lifecycle.ActivityDestroyWatcher
import app.logging2.ApiEndpoints
import app.telemetry.lifecycle.EventSink
import app.telemetry.lifecycle.apiLifecycleEvent
import app.tree.TreeRegistry
import ads.util.AdUtils
import android.app.Activity
import com.elvelin.mediation.config.adunit.AdUnitConfig
import com.elvelin.sirius.api.AdParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.synchronized

/**
 * Per-ad-unit controller: applies the ad unit's config, then loads and shows ads for that unit.
 */
abstract class AdUnitController internal constructor(
    val adUnitId: String,
    val adFormat: AdType2,
    internal val configService: ConfigApi,
    private val adCallRegistry: AdCallRegistry,
    internal val lifecycleTelemetry: EventSink,
    internal val scope: CoroutineScope,
    internal val mainDispatcher: CoroutineDispatcher,
) {

    internal val adIdentity = AdRequestInfo(adUnitId, adFormat)

    internal val logTag = "AdUnit($adUnitId, ${adFormat.name})"

    /** Last config that was applied successfully. */
    @Volatile var adUnitConfig: AdUnitConfig? = null

    /** Root AdCall built from the applied config. */
    @Volatile var rootAdCall: AdCall? = null

    /** External-loss prices received before a root AdCall exists. Guarded by [pendingLock]. */
    private val pendingLosses = ArrayList<BigDecimal?>()

    internal val showLock = Any()

    /** The ad currently on screen. Guarded by [showLock]. */
    internal var shownAd: LoadedAd? = null
    var showJob: kotlinx.coroutines.Job? = null

    /** The ad most recently placed into a banner container. Guarded by [showLock]. */
    internal var pendingAd: LoadedAd? = null
    var pendingShowJob: kotlinx.coroutines.Job? = null
    var activityWatcher: ActivityDestroyWatcher? = null
    var watcherToken: Any? = null

    /** Job watching the shown candidate; swapped (not stacked) on each call. */
    var candidateJob: kotlinx.coroutines.Job? = null

    @Volatile var retriever: Retriever = DefaultRetriever

    /** Callback timeout from the config, in milliseconds; null waits without a limit. */
    @Volatile var callbackTimeoutMs: Long? = null

    var configJob: Job? = null
    var loadJob: Job? = null

    // ---- internal steps ----

    /** Waits for the first load outcome of [root], bounded by [callbackTimeoutMs] when set. */
    internal suspend fun awaitLoadOutcome(root: AdCall, loadStartedAt: Long): LoadOutcome {
        val cacheOutcomes = flow<Any?> { root.cache.collect(ResultMapper(this, this@AdUnitController, 0)) }
        val stateOutcomes = flow<LoadOutcome> { root.state.collect(ExpiredResultFilter(this, loadStartedAt)) }
        val timeout = callbackTimeoutMs
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
            .debug("%s awaitLoadOutcome: callbackTimeout=%s", logTag, timeout?.let { "${it}ms" } ?: "none")
        val outcome = if (timeout != null) {
            // withTimeoutOrNull cancels the merged collection and yields null when the limit
            // passes; that null becomes a TIMEOUT failure below.
            withTimeoutOrNull(timeout) { merge(cacheOutcomes, stateOutcomes).first() as LoadOutcome }
        } else {
            // The first outcome from either flow wins and the other collection is cancelled.
            // first() throws NoSuchElementException if both flows complete without emitting.
            merge(cacheOutcomes, stateOutcomes).first() as LoadOutcome
        }
        if (outcome == null) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .debug("%s awaitLoadOutcome: caller timeout after %dms", logTag, timeout)
        }
        if (outcome == null) {
            return Failed(SiriusError(ErrorCode.TIMEOUT))
        }
        return outcome
    }

    internal fun cancelActivityWatcher() {
        activityWatcher?.unregister()
        activityWatcher = null
        watcherToken = null
    }

    private fun reportBestLoadedAd(listener: BestAdListener, adInfo: AdInfo?) {
        // Listeners get a public copy of the AdInfo; null passes through as null.
        val info = if (adInfo != null) AdUtils.publicCopy(adInfo) else null
        ApiEndpoints.client(TreeRegistry.nullTree, "api").debug("%s onBestLoadedAdChanged adInfo=%s", logTag, info)
        scope.launch(mainDispatcher) { listener.onBestLoadedAdChanged(info) }
    }

    /** Told of each change of the best loaded ad; null leaves the changes unreported. */
    @Volatile var bestAdListener: BestAdListener? = null

    /** The info of the ad that a show would take from [cache] now, or null. */
    internal fun buildAdCache(cache: AdCallCache): AdInfo? = LoadedAdPicker.selectAd(cache, retriever)?.adInfo

    internal fun onAdCacheChanged(adInfo: AdInfo?) {
        bestAdListener?.let { reportBestLoadedAd(it, adInfo) }
    }

    /** extras.Logger2 was missing from the tree: reads the floor price that load extras carry as {"elvelin": {"floor_price": price}}. */
    internal fun floorPriceOf(extras: Map<String, Any?>?): BigDecimal? =
        (extras?.get("elvelin") as? Map<*, *>)?.get("floor_price") as? BigDecimal

    internal suspend fun reportLoadFailure(callback: AdLoadListener, error: SiriusError, isUserRequest: Boolean) {
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").debug("%s load failed: %s", logTag, AdUtils.describeError(error))
        if (isUserRequest) {
            // Only user-requested loads are tracked. Error codes not listed here are reported as
            // "other".
            val reason = when (error.code) {
                ErrorCode.APP_KEY_MISMATCH -> "wrong-app-key"
                ErrorCode.FETCH_TIMEOUT, ErrorCode.TIMEOUT -> "timeout"
                ErrorCode.NO_NETWORK -> "no-network"
                ErrorCode.FETCH_HTTP_ERROR, ErrorCode.FETCH_FAILED_IO, ErrorCode.INVALID_HOST_URL -> "network-error"
                ErrorCode.FETCH_FAILED_UNKNOWN, ErrorCode.PARSE_FAILED, ErrorCode.INVALID_CONFIG -> "no-configuration"
                ErrorCode.NO_FILL -> "no-fill"
                ErrorCode.MISSING_ADAPTERS -> "no-adapters"
                ErrorCode.MISSING_AD_UNIT -> "invalid-ad-unit"
                else -> "other"
            }
            lifecycleTelemetry.track(
                apiLifecycleEvent("api-ad-load-failed", adIdentity, failReason = reason)
            )
        }
        // The callback runs on the main dispatcher after telemetry has been recorded.
        withContext(mainDispatcher) { callback.onAdLoadFailed(error) }
    }

    internal suspend fun reportLoaded(callback: AdLoadListener, adInfo: AdInfo, params: AdParams, isUserRequest: Boolean) {
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").debug("%s loaded: %s", logTag, adInfo)
        val info = AdUtils.publicCopy(adInfo)
        if (isUserRequest) {
            lifecycleTelemetry.track(
                apiLifecycleEvent(
                    "api-ad-loaded",
                    adIdentity,
                    adInfo = info,
                    includeAdInfo = true,
                    dataText = params.name,
                )
            )
        }
        withContext(mainDispatcher) { callback.onAdLoaded(info, params) }
    }

    internal fun retireCandidate(candidate: LoadedAd) {
        // The candidate is invalidated (its showable released) only if its state is not yet terminal.
        if (!candidate.stateFlow.value.isTerminal) {
            candidate.invalidate()
        }
    }

    /** Builds the root AdCall from [config]; keeps the current state and returns false if the config is invalid. */
    internal fun tryApplyConfig(config: AdUnitConfig): Boolean {
        val root: AdCall? = try {
            config.adCallConfig?.let { adCallRegistry.getOrCreate(AdCallKey(adUnitId, adFormat, "root"), it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalArgumentException) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .warn("%s invalid config, keeping current - %s", logTag, e.message)
            return false
        } catch (e: IllegalStateException) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .warn("%s invalid config, keeping current - %s", logTag, e.message)
            return false
        }
        // State changes only after create succeeds. A config with no adCallConfig still counts as
        // applied: rootAdCall becomes null and held losses stay buffered.
        adUnitConfig = config
        retriever = config.retriever
        // Seconds to milliseconds, e.g. 5 becomes 5000; a null setting leaves the wait unbounded.
        callbackTimeoutMs = config.callbackTimeoutSeconds?.let { it * 1000L }
        rootAdCall = root
        if (root != null) {
            configJob?.cancel()
            configJob = scope.launch { CacheFlowCoroutine(root, this@AdUnitController).run() }
            // Replay the losses that arrived before the root AdCall existed.
            val held = synchronized(pendingLock) {
                if (pendingLosses.isEmpty()) {
                    null
                } else {
                    val copy = pendingLosses.toList()
                    pendingLosses.clear()
                    copy
                }
            }
            if (held != null) {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                    .debug("%s replaying %d held external-loss notification(s)", logTag, held.size)
                for (price in held) {
                    root.reportValue(price)
                }
            }
        }
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
            .debug("%s applied config (rootAdCall=%s, retriever=%s)", logTag, rootAdCall?.adCallId, retriever)
        return true
    }

    // ---- public API ----

    /**
     * Non-blocking: starts the load coroutine and returns immediately. A new load cancels the previous one.
     * @param isUserRequest whether the load is reported to lifecycle telemetry.
     */
    fun load(activity: Activity, callback: AdLoadListener, age: Map<String, Any?>? = null, extras: BannerSize? = null, isUserRequest: Boolean = true) {
        if (isUserRequest) {
            val price = floorPriceOf(age)
            lifecycleTelemetry.track(apiLifecycleEvent("api-ad-load", adIdentity, metricOne = price?.toDouble()))
        }
        // A weak reference keeps the load coroutine from holding a finished Activity in memory.
        val activityRef = WeakReference(activity)
        // LAZY: the job is stored as the current load before its body starts running.
        val loadBody = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            AdLoadCoroutineFactory(this@AdUnitController, callback, isUserRequest, activityRef, age, extras)(this)
        }
        // The swap happens under loadLock and the prior job is cancelled outside it. When loads
        // race, each one cancels exactly the job it replaced.
        val prior = synchronized(loadLock) { val p = loadJob; loadJob = loadBody; p }
        prior?.cancel()
        // The completion handler class was missing from the tree: inferred as clearing loadJob once it is this load.
        loadBody.invokeOnCompletion { synchronized(loadLock) { if (loadJob === loadBody) loadJob = null } }
        // This starts only after the job is recorded as the current load, the prior one is
        // cancelled and the completion handler is attached.
        loadBody.start()
    }

    private val loadLock = Any()

    fun notifyLossToExternal(estimate: Double?) {
        // Null stays null, and infinite or NaN becomes zero. BigDecimal.valueOf uses the decimal
        // string form, so 1.5 stays exactly 1.5.
        val estDec = estimate?.let { if (it.isInfinite() || it.isNaN()) BigDecimal.ZERO else BigDecimal.valueOf(it) }
        lifecycleTelemetry.track(apiLifecycleEvent(
            "api-external-loss",
            adIdentity,
            metricOne = estimate?.takeIf { !it.isInfinite() && !it.isNaN() && it > 0 },
        ))
        val root = rootAdCall
        if (root != null) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").debug("%s notifyLossToExternal(price=%s)", logTag, estDec)
            root.reportValue(estDec)
            return
        }
        synchronized(pendingLock) {
            // Bounded FIFO buffer: at most 8 held entries, the oldest is dropped on overflow.
            if (pendingLosses.size >= 8) {
                val dropped = pendingLosses.removeAt(0)
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").debug(
                    "%s notifyLossToExternal: pending buffer full, dropping oldest %s", logTag, dropped,
                )
            }
            pendingLosses.add(estDec)
        }
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").debug("%s notifyLossToExternal: no root ad call yet, holding %s", logTag, estDec)
    }

    private val pendingLock = Any()

    /** Starts watching [candidate] on the main dispatcher, replacing any previous candidate watcher. */
    internal fun watchCandidate(candidate: LoadedAd) {
        // Cancelling first keeps at most one candidate watcher running.
        candidateJob?.cancel()
        candidateJob = scope.launch(mainDispatcher) { releaseWhenTerminal(candidate, this@AdUnitController) }
    }

    /**
     * Non-blocking: dispatches async and returns immediately. [callback] receives the show
     * events, or a failure if no ad can be presented.
     * @param attachTo The BannerContainer to present the ad into, or null for full-screen formats.
     * @param callback The callback for show events and failures.
     */
    fun show(activity: Activity, attachTo: BannerContainer?, callback: AdListener2) {
        lifecycleTelemetry.track(apiLifecycleEvent("api-ad-show", adIdentity))
        // This is called before either rejection check below, so rejected shows are still reported
        // to the root AdCall.
        rootAdCall?.onShowRequested()
        val listener = AdEventRouter(7, this, AdEventRouter(this, callback))

        // An Activity that is already destroyed cannot host an ad view.
        if (activity.isDestroyed) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .debug("%s show rejected: activity already destroyed", logTag)
            listener.onAdShowFailed(
                null,
                SiriusError(ShowErrorCode.UNKNOWN, "show activity already destroyed"),
                AdParams.EMPTY,
            )
            return
        }

        // A shownAd of null or one in a terminal state counts as not showing. Banner shows
        // (attachTo non-null) skip this check.
        val alreadyShowing = synchronized(showLock) { shownAd?.stateFlow?.value?.isTerminal == false }
        if (attachTo == null && alreadyShowing) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .debug("%s show rejected: an ad is already on screen", logTag)
            listener.onAdShowFailed(
                null,
                SiriusError(ShowErrorCode.UNKNOWN, "an ad is already showing"),
                AdParams.EMPTY,
            )
            return
        }
        selectAndShow(activity, attachTo, listener, null)
    }

    /** Picks the best cached ad and shows it; reports [failure] or a default error when none is available. */
    internal fun selectAndShow(activity: Activity, attachTo: BannerContainer?, listener: AdListener2, failure: ShowFailure?) {
        val nested = rootAdCall?.let { LoadedAdPicker.selectAd(it.cache.value, retriever) }
        // This count is used only for the log line.
        val winnerCount = rootAdCall?.cache?.value?.collectLoadedAds()?.count { (it as LoadedAd).stateFlow.value == Available.INSTANCE } ?: 0
        ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
            .debug("%s show: selected %s from %d available (retriever=%s)", logTag, nested?.network ?: "none", winnerCount, retriever)
        if (nested == null) {
            // A failure passed in from an earlier attempt takes precedence over the default
            // AD_NOT_READY error.
            listener.onAdShowFailed(failure?.adInfo, failure?.error ?: SiriusError(ShowErrorCode.AD_NOT_READY, "No loaded ad available"), failure?.params ?: AdParams.EMPTY)
            return
        }

        if (attachTo == null) {
            // Interstitial / Rewarded show: only one full-screen ad may be on screen at a time.
            val latched = synchronized(showLock) {
                val prev = shownAd
                // A full-screen ad is placed only if nothing was shown, the same ad is shown
                // again, or the previous one reached a terminal state.
                if (prev == null || prev === nested || prev.stateFlow.value.isTerminal) {
                    shownAd = nested
                    watchCandidate(nested)
                    // A show job for an earlier full-screen ad is cancelled before the new one
                    // starts.
                    showJob?.cancel()
                    showJob = scope.launch(mainDispatcher) { showGuardTimeout(this@AdUnitController, nested) }
                    true
                } else false
            }
            if (latched) {
                // The ad is shown outside showLock, so listener callbacks cannot run while the
                // lock is held.
                nested.show(activity, null, FailoverShowListener(this, activity, null, listener))
            } else {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                    .debug("%s show rejected at placement: an ad is already on screen", logTag)
                listener.onAdShowFailed(
                    failure?.adInfo,
                    SiriusError(ShowErrorCode.UNKNOWN, "an ad is already showing"),
                    failure?.params ?: AdParams.EMPTY,
                )
            }
            return
        }

        // Banner show: the new ad goes into [attachTo]; the previously placed ad is either kept
        // as the shown ad or handed on once this ad has been placed.
        val alreadyPending = Ref.ObjectRef<LoadedAd?>()
        synchronized(showLock) {
            // A pending-show job for an earlier banner pick is cancelled before its replacement is
            // launched.
            val staleJob = pendingShowJob; staleJob?.cancel()
            var prevPending = pendingAd
            // Showing the ad that is already pending again is not treated as a replacement of
            // itself.
            if (prevPending == null || prevPending === nested) {
                prevPending = null
            }
            // A previous pick that is released and not terminal is still on screen, so it is kept
            // as shownAd instead of being handed on.
            if (prevPending != null && prevPending.released && !prevPending.stateFlow.value.isTerminal) {
                // The previous pick is still on screen: track it as the shown ad.
                shownAd = prevPending
                watchCandidate(prevPending)
                alreadyPending.element = null
            } else {
                alreadyPending.element = prevPending
            }
            pendingAd = nested
            pendingShowJob = scope.launch(mainDispatcher) { watchReplacement(nested, this@AdUnitController, attachTo) }
            // Bind the container's follow-up to the activity lifecycle, not the container view.
            activityWatcher?.unregister()
            activityWatcher = null
            // Each banner show gets a new token, stored here and passed to the new watcher;
            // cancelActivityWatcher clears it.
            val token = Any()
            watcherToken = token
            activityWatcher = ActivityDestroyWatcher(activity) { teardown(this, attachTo, token) }
        }

        // The attach callback class was missing from the tree: inferred as marking the ad as attached (released).
        nested.show(activity, attachTo, FailoverShowListener(this, activity, attachTo, listener)) { nested.released = true }
        // The follow-up coroutine is launched only when an earlier pending ad has to be handed on.
        if (alreadyPending.element == null) {
            return
        }
        scope.launch(mainDispatcher) { retire(this@AdUnitController, alreadyPending as Ref.ObjectRef<LoadedAd>) }
    }

}
