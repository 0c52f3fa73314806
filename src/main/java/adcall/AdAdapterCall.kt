/*
 * Loads ads for one ad unit through a bridge that creates and loads mediation adapters, and
 * publishes progress as a state flow and loaded ads as a cache flow. An adapter is created in the
 * background ahead of each attempt and parked in a prepared slot. Each attempt takes that adapter,
 * starts preparing the next one, and loads the ad. Loads requested while the app is not started
 * are deferred, then replayed on app start or when the activity is destroyed. Every load takes a
 * rising generation number, and only the attempt that still owns the in-flight job may write its
 * outcome or cache its fill.
 */
package adcall

import ads2.AdAdapter as MediationAdapter
import ads.error.ErrorCode
import ads.error.SiriusError as LoadError
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.Success
import ads.model.BannerSize
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import cache.ExpireReason
import formatting.formatPrice
import app.lifecycle.ActivityDestroyWatcher
import app.lifecycle.util.AppLifecycleProvider
import logging.tagged
import ads.load.AdCall
import ads.load.AdCallCache
import ads.load.AdCallKey
import ads.load.AdCallPhase
import ads.load.AdCallState
import ads.load.AdLoadParameters
import ads.load.FailedPhase
import ads.load.IdlePhase
import ads.load.LoadedPhase
import ads.load.LoadingPhase
import com.elvelin.mediation.config.adcall.AdCallConfig
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * maxLoaded caps how many Available fills may sit in the cache before load is answered from the
 * cache instead of starting a new attempt. elapsedRealtime is injectable and drives all cache-age
 * arithmetic.
 */
internal class AdAdapterCall(
    private val key: AdCallKey,
    initialConfig: AdCallConfig.AdAdapterCallConfig,
    internal val adapterBridge: BridgeLoader,
    private val appLifecycleProvider: AppLifecycleProvider,
    private val scope: CoroutineScope,
    private val elapsedRealtime: () -> Long = { SystemClock.elapsedRealtime() },
    private val maxLoaded: Int = 1,
) : AdCall {

    // Volatile because background adapter creation and attempts read it off the caller's thread;
    // reconfigure replaces it.
    @Volatile
    private var config: AdCallConfig.AdAdapterCallConfig = initialConfig

    override val adCallId: String
        get() = key.adCallId

    override val keyName: String
        get() = key.adUnitId

    // Guards attemptJob, pendingGen, the shutdown flag and the deferral fields, so that ownership
    // checks and their writes happen together.
    private val lock = Any()

    // Adapter created ahead of the next attempt, together with the banner size it was created for.
    private val pendingFill = AtomicReference<PreparedAdapter?>(null)
    // Bumped once per load call; load returns it, and writePhase refuses any write older than the
    // generation already published.
    private val generation = AtomicLong(0L)
    // Bumped on reconfigure and shutdown so a background adapter creation started under older
    // settings discards its result.
    private val configGeneration = AtomicLong(0L)

    // canLoad and blockedError are recomputed on every phase write and on every cache change while
    // initJob runs.
    private val stateFlow = MutableStateFlow(AdCallState.INITIAL)
    override val state: StateFlow<AdCallState> = stateFlow.asStateFlow()

    // Holds the loaded fills; fills leave it when they are discarded, expire or are cleared, or
    // when addFill drops terminal ones.
    private val _cache = MutableStateFlow(AdCallCache.create(key.adUnitId))
    override val cache: StateFlow<AdCallCache> = _cache.asStateFlow()

    // Keyed by fill id; records birth time, allowed age and reason, and is read both by the expiry
    // timer and by purgeStale.
    private val expiries = ConcurrentHashMap<String, Expiry>()
    internal val expiryJobs = ConcurrentHashMap<String, Job>()
    // Activity destroy watchers for activity-bound fills, kept only while the fill is not in a
    // terminal state.
    private val cancelHandles = ConcurrentHashMap<String, ActivityDestroyWatcher>()
    // Non-null only while a deferred load waits; whichever replay trigger takes it first wins.
    private val pendingParams = AtomicReference<AdLoadParameters?>(null)

    @Volatile
    private var isShutDown = false

    @Volatile
    private var bannerSize: BannerSize? = null

    // The in-flight attempt; a non-null value means later loads coalesce into it. Whoever holds
    // this reference owns the outcome.
    private var attemptJob: Job? = null
    // Generation the running attempt reports when it finishes. Coalesced loads raise it, so one
    // result answers every caller.
    private var pendingGen = 0L

    @Volatile
    private var deferredStart: ActivityDestroyWatcher? = null

    @Volatile
    private var deferredJob: Job? = null

    // Starts preparing the first adapter at construction, with bannerSize still null.
    init {
        restartAttempt()
    }

    // Any cache change re-derives canLoad, for example when a Showing fill reaches a terminal
    // state.
    private val initJob = scope.launch { _cache.collect { refreshError() } }

    // The floor price from the current config is applied to the parameters before anything else,
    // and the same scoped parameters are what a deferred load replays.
    override fun load(parameters: AdLoadParameters): Long = parameters.withFloorPrice(config.floorPrice).let { scoped ->
        purgeStale()
        val gen = generation.incrementAndGet()
        // A started process lifecycle means the app is in the foreground; otherwise the request
        // takes the deferred branch.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val job = synchronized(lock) {
                if (isShutDown) {
                    Timber.tagged("mediation").a("AdCall %s load rejected — shut down (gen=%d)", key.adUnitId, gen)
                    writePhase(FailedPhase(LoadError(ErrorCode.INTERRUPTED, "AdCall is shut down")), gen)
                    return gen
                }
                // An attempt is already running, so this call only moves the reported generation
                // forward instead of starting a second one.
                if (attemptJob != null) {
                    pendingGen = gen
                    writePhase(LoadingPhase, generation.get())
                    Timber.tagged("mediation").a("AdCall %s load coalesced (gen=%d)", key.adUnitId, gen)
                    return gen
                }
                val loaded = countLoaded()
                if (loaded >= maxLoaded) {
                    Timber.tagged("mediation").a(
                        "AdCall %s load served from cache (%d loaded >= max %d, gen=%d)",
                        key.adUnitId, loaded, maxLoaded, gen,
                    )
                    writePhase(LoadedPhase, generation.get())
                    return gen
                }
                if (scoped.getActivity() == null) {
                    Timber.tagged("mediation").a("AdCall %s load rejected: activity already destroyed", key.adUnitId)
                    writePhase(FailedPhase(activityDestroyedError()), gen)
                    return gen
                }
                pendingGen = gen
                writePhase(LoadingPhase, generation.get())
                // Started lazily so that attemptJob is assigned before the coroutine runs; its
                // ownership check in runAttempt therefore always sees its own job.
                scope.launch(start = CoroutineStart.LAZY) { runAttempt(scoped) }.also { attemptJob = it }
            }
            // Started after the lock is released, so the coroutine never begins while this thread
            // holds the lock.
            job.start()
        } else {
            synchronized(lock) {
                if (isShutDown) {
                    Timber.tagged("mediation").a("AdCall %s load rejected — shut down (gen=%d)", key.adUnitId, gen)
                    writePhase(FailedPhase(LoadError(ErrorCode.INTERRUPTED, "AdCall is shut down")), gen)
                    return gen
                }
                val deferAct = scoped.getActivity()
                if (deferAct == null) {
                    Timber.tagged("mediation").a("AdCall %s load rejected: activity already destroyed", key.adUnitId)
                    writePhase(FailedPhase(activityDestroyedError()), gen)
                    return gen
                }
                Timber.tagged("mediation").a("AdCall %s load deferred until app start", key.adUnitId)
                // A newer deferral replaces any older one, cancelling both of the older one's
                // triggers.
                deferredStart?.unregister()
                deferredJob?.cancel()
                pendingParams.set(scoped)
                // On app start, or on activity destroy, the same scoped parameters are replayed
                // through load, which takes a new generation.
                deferredStart = ActivityDestroyWatcher(deferAct) { replayDeferredLoad(scoped) }
                deferredJob = scope.launch {
                    appLifecycleProvider.scope.first { it == Lifecycle.Event.ON_START }
                    replayDeferredLoad(scoped)
                }
            }
        }
        gen
    }

    private fun activityDestroyedError() = LoadError(ErrorCode.INTERRUPTED, "load activity destroyed")

    // The in-flight attempt is detached under the lock before being cancelled, so its own
    // catch-block finish is dropped as stale. Idle is then written, at the current generation.
    override fun reconfigure(config: AdCallConfig) {
        require(config is AdCallConfig.AdAdapterCallConfig) {
            "AdAdapterCall ${key.adUnitId} cannot be reconfigured with ${config::class.simpleName}"
        }
        val aborted: Job? = synchronized(lock) {
            attemptJob.also { attemptJob = null }
        }
        aborted?.cancel()
        if (aborted != null) writeFinish(aborted = null, resetTo = IdlePhase)
        this.config = config
        // Makes any background creation that is still under the old config throw its adapter away.
        configGeneration.incrementAndGet()
        // The prepared adapter was built from the old config, so it is cleaned up and rebuilt.
        cleanupIfSuccess(pendingFill.getAndSet(null)?.adInfo)
        refreshError()
        restartAttempt()
        Timber.tagged("mediation").a("AdCall %s reconfigured (adapter=%s)", key.adUnitId, config.adapter.id)
    }

    override fun shutdown() {
        synchronized(lock) {
            // Only the first call proceeds; later calls return immediately.
            if (isShutDown) return
            isShutDown = true
        }
        // From here on, cache changes no longer refresh canLoad.
        initJob.cancel()
        configGeneration.incrementAndGet()
        cleanupIfSuccess(pendingFill.getAndSet(null)?.adInfo)
        clear()
    }

    // Tears down the in-flight attempt, any deferral, the watchers and the expiry timers, and
    // releases every cached fill. The prepared adapter slot is left untouched.
    override fun clear() {
        val pending: Job? = synchronized(lock) {
            attemptJob.also { attemptJob = null }
        }
        pending?.cancel()
        synchronized(lock) {
            deferredStart?.unregister()
            deferredStart = null
            deferredJob?.cancel()
            deferredJob = null
            pendingParams.set(null)
        }
        cancelHandles.values.forEach { it.unregister() }
        cancelHandles.clear()
        expiries.clear()
        expiryJobs.values.forEach { it.cancel() }
        expiryJobs.clear()
        _cache.value.loadedAds.forEach { it.showable.release() }
        _cache.update { it.copy(loadedAds = emptySet()) }
        writeFinish(aborted = null, resetTo = IdlePhase)
    }

    override fun discardCachedAd(
        loadedAdId: String,
        highestExternalEcpm: BigDecimal,
    ) {
        // An unknown id is ignored.
        val fill = _cache.value.loadedAds.firstOrNull { it.id == loadedAdId } ?: return
        val entry = expiries[loadedAdId]
        // Age is measured from the expiry entry; for example, born at 10_000 and discarded at
        // 25_000 gives 15_000 ms. With no entry the age is 0.
        val droppedAge = if (entry != null) elapsedRealtime() - entry.bornAtMillis else 0L
        cancelExpiry(loadedAdId)
        // The compare-and-set lets only one caller notify the showable. The removal below also
        // runs when the fill was already Invalidated.
        if (fill._state.compareAndSet(Available.INSTANCE, Invalidated.INSTANCE)) {
            fill.log("discarded: externalPrice=${highestExternalEcpm.formatPrice()}, ageMs=$droppedAge")
            fill.showable.discard(highestExternalEcpm, droppedAge)
        }
        if (fill.stateFlow.value == Invalidated.INSTANCE) {
            Timber.tagged("mediation").a(
                "AdCall %s adCacheDiscard: adId=%s, ageMs=%d, externalPrice=%s",
                key.adUnitId,
                loadedAdId,
                droppedAge,
                highestExternalEcpm,
            )
            _cache.update { current ->
                current.copy(loadedAds = current.loadedAds.minus(fill))
            }
        }
    }

    internal suspend fun runAttempt(params: AdLoadParameters) {
        // This job is compared with attemptJob later to decide whether this attempt still owns the
        // outcome.
        val attempt = coroutineContext[Job]
        val size = params.bannerAdSize
        // Remembered so that restartAttempt prepares the next adapter for the same size.
        bannerSize = size
        var adapterResult: LoadOutcome? = null
        val loadResult: LoadOutcome = try {
            val prepared = pendingFill.getAndSet(null)
            // The prepared outcome is reused only when its size matches the request. It may be a
            // stored Failure, which then becomes this attempt's result without a new creation.
            adapterResult = if (prepared == null) {
                adapterBridge.createAdapter(key, config, size)
            } else if (prepared.size == size) {
                prepared.adInfo
            } else {
                Timber.tagged("mediation").a(
                    "AdCall %s prepared adapter size %s != requested %s — re-creating",
                    key.adUnitId,
                    prepared.size,
                    size,
                )
                cleanupIfSuccess(prepared.adInfo)
                adapterBridge.createAdapter(key, config, size)
            }
            // The slot was just emptied, so the next adapter can be prepared while this one loads.
            restartAttempt()
            when (val created = adapterResult) {
                is Success -> adapterBridge.loadAdapter(created.value as MediationAdapter, key, params)
                is Failure -> created
                // A null outcome reaches error(), and the generic catch below turns it into an
                // UNKNOWN failure.
                null -> error("unreachable")
            }
        } catch (e: CancellationException) {
            cleanupIfSuccess(adapterResult)
            writeFinish(attempt, IdlePhase)
            throw e
        } catch (e: Throwable) {
            Timber.tagged("mediation").e(e, "AdCall %s load attempt failed", key.adUnitId)
            cleanupIfSuccess(adapterResult)
            // Failures other than cancellation become an UNKNOWN load error. The fallback message
            // is used when the exception has none.
            Failure(LoadError(ErrorCode.UNKNOWN, e.message ?: "load failed", throwable = e))
        }
        when (loadResult) {
            is Success -> {
                val fill = loadResult.value as LoadedAd
                val activity = params.getActivity()
                // An activity-bound fill whose activity is gone or finishing cannot be shown, so
                // it is released and the attempt fails.
                if (fill.isActivityBound && (activity == null || activity.isFinishing)) {
                    Timber.tagged("mediation").a(
                        "AdCall %s load activity gone mid-load — discarding activity-bound fill %s",
                        key.adUnitId,
                        fill.id,
                    )
                    fill.showable.release()
                    writeFinish(attempt, FailedPhase(activityDestroyedError()))
                    return
                }
                val remaining = remainingBidTtlMillis(fill)
                // A bid whose expiry has already passed cannot be kept, while a fill with no known
                // expiry gets null and passes.
                if (remaining != null && remaining <= 0L) {
                    Timber.tagged("mediation").a(
                        "AdCall %s bid expired before its fill landed — discarding %s",
                        key.adUnitId,
                        fill.id,
                    )
                    fill.showable.release()
                    writeFinish(
                        attempt,
                        FailedPhase(LoadError(ErrorCode.INTERRUPTED, "bid expired before its fill landed")),
                    )
                    return
                }
                // The ownership check and the cache insert happen under one lock, so clear or
                // reconfigure cannot run between them.
                val owned = synchronized(lock) {
                    if (attemptJob !== attempt) {
                        false
                    } else {
                        addFill(fill)
                        true
                    }
                }
                if (!owned) {
                    Timber.tagged("mediation").a(
                        "AdCall %s superseded before the fill could be cached — releasing %s",
                        key.adUnitId,
                        fill.id,
                    )
                    fill.showable.release()
                    return
                }
                val maxAgeSeconds = config.adapter.maxAgeSeconds
                // Example: a maxAgeSeconds of 90 gives a 90 s lifetime; null falls back to
                // DEFAULT_MAX_AGE.
                val maxAge = if (maxAgeSeconds != null) maxAgeSeconds.seconds else DEFAULT_MAX_AGE
                // A bid that expires before the configured max age shortens the cache lifetime.
                val bidTtl = remainingBidTtlMillis(fill)
                    ?.let { (if (it >= 0L) it else 0L).milliseconds }
                    ?.takeIf { it < maxAge }
                // Example: with maxAge 3600 s and a bid expiring in 120_000 ms, the ttl is 120 s
                // with reason BID_EXPIRY. A bid expiring in 5_000_000 ms exceeds maxAge, so the
                // ttl is 3600 s with reason AGE.
                val ttl = bidTtl ?: maxAge
                expiries[fill.id] = Expiry(
                    elapsedRealtime(),
                    ttl.inWholeMilliseconds,
                    if (bidTtl != null) ExpiryReason.BID_EXPIRY else ExpiryReason.AGE,
                )
                // The timer only triggers a check; expireIfStale re-measures the age before
                // purging.
                expiryJobs[fill.id] = scope.launch {
                    delay(ttl)
                    expireIfStale(fill)
                }
                if (fill.isActivityBound && activity != null) {
                    // If the activity is destroyed first, the watcher removes itself and releases
                    // the fill.
                    val watcher = ActivityDestroyWatcher(activity) {
                        cancelDeathWatcher(fill.id)
                        fill.showable.release()
                    }
                    // Replaces any watcher already registered under the same fill id.
                    cancelHandles.put(fill.id, watcher)?.unregister()
                    // Covers a fill that turned terminal before the watcher was registered, which
                    // the collector below may not see in time to matter.
                    if (fill.stateFlow.value.isTerminal) {
                        cancelDeathWatcher(fill.id)
                    }
                }
                // Removes the watcher once the fill reaches any terminal state.
                scope.launch {
                    fill.stateFlow.first { it.isTerminal }
                    cancelDeathWatcher(fill.id)
                }
                // Finishes at pendingGen, so loads coalesced into this attempt see Loaded.
                writeFinish(attempt, LoadedPhase)
                Timber.tagged("mediation").a(
                    "AdCall %s loaded: %s price=%s",
                    key.adUnitId,
                    fill.network,
                    fill.fillPrice,
                )
            }
            is Failure -> {
                // A failed adapter creation is parked in the prepared slot, unless a background
                // creation has already filled it. It then shows up as blockedError and makes
                // canLoad false.
                if (adapterResult is Failure) {
                    pendingFill.compareAndSet(null, PreparedAdapter(adapterResult, size))
                }
                writeFinish(attempt, FailedPhase(loadResult.error))
            }
        }
    }

    /** Milliseconds until the earliest known bid expiry, or null when no expiry is known. */
    private fun remainingBidTtlMillis(fill: LoadedAd): Long? {
        // Only a positive expiry counts; a missing or non-positive one gives null, meaning no
        // known expiry.
        val earliest = listOfNotNull(fill.bidExpiresAtMillis)
            .filter { it > 0L }
            .minOrNull() ?: return null
        // Bid expiry is wall-clock epoch time, so it is compared with the current time rather than
        // elapsedRealtime. Example: an expiry at 1_000_060_000 checked at 1_000_000_000 leaves
        // 60_000 ms.
        return earliest - System.currentTimeMillis()
    }

    internal fun cancelDeathWatcher(adId: String) {
        cancelHandles.remove(adId)?.unregister()
    }

    private fun addFill(fill: LoadedAd) {
        // Terminal fills are dropped while inserting, so the cache holds only live fills plus the
        // new one.
        _cache.update { current ->
            val occupied = current.loadedAds.filterTo(mutableSetOf()) { live ->
                !live.stateFlow.value.isTerminal
            }
            occupied += fill
            current.copy(loadedAds = occupied)
        }
    }

    internal fun expireIfStale(fill: LoadedAd) {
        // No entry means the fill was already purged, discarded or cleared.
        val entry = expiries[fill.id] ?: return
        val ageMs = elapsedRealtime() - entry.bornAtMillis
        // Example: born at 5_000 with a max of 60_000, at time 64_999 the age is 59_999, so the
        // fill is kept; at 65_000 it is purged.
        if (ageMs < entry.maxAgeMillis) return
        purge(fill, ageMs, entry.reason)
    }

    private fun cancelExpiry(adId: String) {
        expiries.remove(adId)
        val timer = expiryJobs.remove(adId) ?: return
        timer.cancel()
    }

    private fun purge(
        fill: LoadedAd,
        ageMs: Long,
        reason: ExpiryReason,
    ) {
        cancelExpiry(fill.id)
        // Only an Available fill is notified. A fill that is Showing keeps its state, and the
        // check below keeps it in the cache.
        if (fill._state.compareAndSet(Available.INSTANCE, Expired.INSTANCE)) {
            fill.log("expired: ageMs=$ageMs reason=$reason")
            fill.showable.expire(ageMs, ExpireReason(reason.name))
        }
        if (fill.stateFlow.value == Expired.INSTANCE) {
            Timber.tagged("mediation").a(
                "AdCall %s adCachePurge: adId=%s, ageMs=%d, reason=%s",
                key.adUnitId,
                fill.id,
                ageMs,
                reason,
            )
            _cache.update { current -> current.copy(loadedAds = current.loadedAds.minus(fill)) }
        }
    }

    private fun countLoaded(): Int =
        _cache.value.loadedAds.count { it.stateFlow.value == Available.INSTANCE }

    internal fun refreshError() {
        val staleError = (pendingFill.get()?.adInfo as? Failure)?.error
        // Updates only canLoad and blockedError, keeping the phase and generation.
        stateFlow.update { it.copy(canLoad = canStartLoad(it.phase, staleError), blockedError = staleError) }
    }

    private fun canStartLoad(
        phase: AdCallPhase,
        newestError: LoadError?,
    ): Boolean {
        // Loading is refused while shut down, while a load runs, or while a prepared failure is
        // parked.
        if (isShutDown || phase is LoadingPhase || newestError != null) return false
        if (countLoaded() >= maxLoaded) return false
        // Any non-fixed-price fill that is Showing or Shown blocks a new load; fixed-price fills
        // never block.
        return _cache.value.loadedAds.all { fill ->
            when {
                fill.isPriceFixed -> true
                fill.stateFlow.value == Showing.INSTANCE -> false
                fill.stateFlow.value == Shown.INSTANCE -> false
                else -> true
            }
        }
    }

    /** Creates the adapter for the next attempt in the background. */
    private fun restartAttempt() {
        // Config, config generation and size are captured before launching so that the result can
        // be matched to the settings it was built for.
        val activeConfig = config
        val expectedConfigGen = configGeneration.get()
        val sized = bannerSize
        scope.launch {
            val prepared = adapterBridge.createAdapter(key, activeConfig, sized)
            // The result is discarded when the config changed in the meantime or the slot is
            // already taken; a discarded Success is cleaned up.
            if (configGeneration.get() != expectedConfigGen ||
                !pendingFill.compareAndSet(null, PreparedAdapter(prepared, sized))
            ) {
                cleanupIfSuccess(prepared)
                return@launch
            }
            // Publishes a parked Failure as blockedError, or clears canLoad's block once a good
            // adapter is ready.
            refreshError()
        }
    }

    private fun replayDeferredLoad(params: AdLoadParameters) {
        synchronized(lock) {
            if (isShutDown) return
            // App start and activity destroy both call this; only the first one finds the
            // parameters, and the other returns here.
            if (pendingParams.getAndSet(null) == null) return
            deferredStart?.unregister()
            deferredStart = null
        }
        // Runs outside the lock; load takes a new generation and re-checks shutdown and the
        // activity.
        load(params)
    }

    private fun purgeStale() {
        // Walks the current cache snapshot; each purge replaces the set rather than mutating it.
        for (aged in _cache.value.loadedAds) expireIfStale(aged)
    }

    private fun writeFinish(
        aborted: Job?,
        resetTo: AdCallPhase,
    ) {
        synchronized(lock) {
            // A null job means an owner reset from clear or reconfigure, which is skipped while an
            // attempt is in flight. A non-null job must still be the owner, otherwise its outcome
            // is dropped.
            if (aborted == null) {
                if (attemptJob != null) {
                    Timber.tagged("mediation").a("AdCall %s owner reset skipped — an attempt is in flight", key.adUnitId)
                    return
                }
            } else if (attemptJob !== aborted) {
                Timber.tagged("mediation").a("AdCall %s stale attempt outcome dropped (%s)", key.adUnitId, resetTo)
                return
            }
            attemptJob = null
            // An attempt's outcome is written at pendingGen; a reset is written at the latest
            // generation.
            if (aborted != null) writePhase(resetTo, pendingGen) else writePhase(resetTo, generation.get())
        }
    }

    private fun writePhase(phase: AdCallPhase, gen: Long) {
        val current = stateFlow.value
        // Example: with state at generation 5, a write for generation 4 is skipped.
        if (gen < current.generation) {
            Timber.tagged("mediation").a(
                "AdCall %s phase write at gen=%d skipped — state already at gen=%d",
                key.adUnitId,
                gen,
                current.generation,
            )
            return
        }
        val staleError = (pendingFill.get()?.adInfo as? Failure)?.error
        stateFlow.value = AdCallState(
            canLoad = canStartLoad(phase, staleError),
            generation = gen,
            phase = phase,
            blockedError = staleError,
        )
    }

    private fun cleanupIfSuccess(result: LoadOutcome?) {
        // Only a Success holds an adapter to clean up; a Failure or null outcome does nothing.
        if (result is Success) (result.value as MediationAdapter).cleanup()
    }

    companion object {
        /**
         * Lifetime used when the config has no maxAgeSeconds and no earlier bid expiry applies.
         */
        val DEFAULT_MAX_AGE: Duration = 3600.seconds
    }
}

/** The adapter outcome created ahead of an attempt, with the banner size it was created for. */
private data class PreparedAdapter(val adInfo: LoadOutcome?, val size: BannerSize?)
