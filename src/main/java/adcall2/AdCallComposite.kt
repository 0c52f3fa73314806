package adcall2

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdCall
import ads.load.AdCallCache
import ads.load.AdCallPhase
import ads.load.AdCallState
import ads.load.AdLoadParameters
import ads.load.FailedPhase
import ads.load.IdlePhase
import ads.load.LoadedPhase
import ads.load.LoadingPhase
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.TagLogger

/** Lifecycle shell common to composite AdCalls ([Auction2AdCall], [AnsAdCall]). */
internal abstract class AdCallComposite(
    final override val adCallId: String,
    private val scope: CoroutineScope,
) : AdCall {

    /**
     * Starts at generation 0, so the first load (generation 1) is never skipped as stale by
     * writeState.
     */
    private val _state = MutableStateFlow(AdCallState.INITIAL)
    final override val state: StateFlow<AdCallState> = _state.asStateFlow()

    private val _cache = MutableStateFlow(AdCallCache.create(adCallId))
    final override val cache: StateFlow<AdCallCache> = _cache.asStateFlow()

    /**
     * Bumped once per load call. writeState drops any write whose generation is below the
     * published one.
     */
    private val generation = AtomicLong()
    private val lock = Any()

    /** Guards changes of the children and of the jobs launched for them. */
    private val childrenLock = Any()

    /** Generation of the load that owns the currently-running attempt (lock-confined). */
    private var pendingGeneration: Long = 0L

    /** The single in-flight attempt — a LAZY job, started only when no other is in flight. */
    private var attemptJob: Job? = null

    /** Subscription keeping [cache] in sync with the child AdCalls. */
    @Volatile private var cacheJob: Job? = null

    /** Job launched for the current children in [setChildren]. */
    @Volatile private var activationJob: Job? = null

    /** Latest blocked error seen in state — copied onto published states. */
    @Volatile private var lastError: SiriusError? = null
    /**
     * True while any child's state reports canLoad; it keeps canLoad set on this AdCall's
     * published states.
     */
    @Volatile private var keepsCache = false
    @Volatile private var shutDown = false
    /**
     * While set, gated replaces the children's caches with the empty cache.
     */
    @Volatile private var deferCache = false
    @Volatile protected var children: List<AdCall> = emptyList()
        private set

    final override fun load(parameters: AdLoadParameters): Long {
        // Incremented outside the lock, so a concurrent load may already have bumped the counter
        // past gen by the time the lock is taken.
        val gen = generation.incrementAndGet()
        val toStart: Job?
        synchronized(lock) {
            if (shutDown) {
                log("load rejected \u2014 shut down (gen=$gen)")
                writeState(FailedPhase(SiriusError(ErrorCode.INTERRUPTED, "AdCall is shut down")), gen)
                return gen
            }
            if (attemptJob != null) {
                // An attempt is in flight: the newer load is coalesced into it.
                pendingGeneration = gen
                // Written at the newest generation rather than gen, so a concurrent load's higher
                // number cannot make this Loading write stale.
                writeState(LoadingPhase, generation.get())
                toStart = null
            } else {
                // The attempt's outcome is filed under this generation, and a coalesced load
                // overwrites it with a newer one.
                pendingGeneration = gen
                writeState(LoadingPhase, generation.get())
                if (isInitialLoadPending) {
                    // Publishing the children's cache is deferred until this attempt settles.
                    deferCache = true
                }
                // LAZY so the job is stored in attemptJob before its body runs. Otherwise
                // finishAttempt could see attemptJob !== owner and drop the outcome as stale.
                toStart = scope.launch(start = CoroutineStart.LAZY) { runAttempt(parameters) }
                attemptJob = toStart
            }
        }
        // Read outside the lock, so a concurrent cancelAttempt may already have cleared it.
        if (deferCache) {
            // Publish the empty cache while publishing is deferred.
            publishCache()
        }
        if (toStart == null) {
            log("load coalesced (gen=$gen)")
            onLoadCoalesced(parameters)
            return gen
        }
        log("load started (gen=$gen, children=${children.size})")
        // Started outside the lock, so the attempt body never runs while holding it.
        toStart.start()
        return gen
    }

    /** Performs one load, settling the phase when done. */
    internal suspend fun runAttempt(parameters: AdLoadParameters) {
        // This coroutine's own Job. finishAttempt compares it with attemptJob to tell a current
        // attempt from a stale one.
        val owner = coroutineContext[Job]
        val outcome = try {
            doLoad(parameters)
        } catch (e: CancellationException) {
            // If cancelAttempt caused this, attemptJob is already null and the Idle write is
            // dropped. If only the scope was cancelled, Idle is written.
            deferCache = false
            publishCache()
            finishAttempt(owner, IdlePhase)
            // Rethrown so cancellation keeps propagating to the scope.
            throw e
        } catch (t: Throwable) {
            TagLogger("mediation")
                .e(t, "[AdCallComposite] $adCallId doLoad failed (gen=${generation.get()})")
            Failure(SiriusError(ErrorCode.UNKNOWN, "load failed: ${t.message}"))
        }
        // The deferral is cleared first so the publish below carries the children's real caches.
        deferCache = false
        publishCache()
        when (outcome) {
            is Success -> {
                log("load resolved: Loaded (gen=${generation.get()})")
                finishAttempt(owner, LoadedPhase)
            }
            is Failure -> {
                log("load resolved: Failed ${outcome.error} (gen=${generation.get()})")
                finishAttempt(owner, FailedPhase(outcome.error))
            }
        }
    }

    /**
     * Runs one attempt's body. Error outcomes are returned; unexpected failures and
     * cancellation propagate — [runAttempt] classifies them.
     */
    protected abstract suspend fun doLoad(parameters: AdLoadParameters): LoadOutcome

    /** Coalescing hook: called when a load arrives while an attempt is in flight. */
    protected open fun onLoadCoalesced(parameters: AdLoadParameters) {}

    /** Whether publishing the children's cache is deferred while an attempt runs. */
    protected open val isInitialLoadPending: Boolean get() = this is Auction2AdCall

    /** Cancels the in-flight attempt, if any; returns whether there was one. */
    fun cancelAttempt(): Boolean {
        val job: Job?
        synchronized(lock) {
            job = attemptJob
            attemptJob = null
        }
        // A cancelled attempt never publishes the pending cache, so drop the deferral here.
        job?.cancel()
        if (deferCache) {
            deferCache = false
            publishCache()
        }
        return job != null
    }

    protected open fun onClearing() {}
    protected open fun onShutdown() {}

    /**
     * Settles [phase]. With an [owner] the phase is written only if that attempt is still
     * the current one; without one, only if no attempt is in flight.
     */
    protected fun finishAttempt(owner: Job?, phase: AdCallPhase) {
        synchronized(lock) {
            // Without an owner (clear, shutdown, setChildren) the reset never overrides an
            // in-flight attempt.
            if (owner == null) {
                if (attemptJob != null) {
                    log("owner reset skipped \u2014 an attempt is in flight")
                    return
                }
            } else if (attemptJob !== owner) {
                log("stale attempt outcome dropped ($phase)")
                return
            }
            if (owner != null) {
                attemptJob = null
                // The attempt's outcome is filed under the generation of the load that owns it.
                writeState(phase, pendingGeneration)
            } else {
                writeState(phase, generation.get())
            }
        }
    }

    protected fun writeState(phase: AdCallPhase, gen: Long) {
        val current = _state.value.generation
        // Equal generations are allowed, so a Loading state can be replaced by its own outcome.
        if (gen < current) {
            log("phase write at gen=$gen skipped \u2014 state already at gen=$current")
            return
        }
        _state.value = AdCallState(
            canLoad = phase is LoadingPhase || keepsCache,
            generation = gen,
            phase = phase,
            blockedError = lastError,
        )
    }

    protected fun refreshState() {
        // Keeps phase and generation and only refreshes the flags derived from the children.
        _state.update { it.copy(
            canLoad = it.phase is LoadingPhase || keepsCache,
            blockedError = lastError,
        ) }
    }

    /** Publishes the cache built from the children's current caches. */
    protected fun publishCache() {
        val current = children
        val published = if (current.isEmpty()) {
            AdCallCache.create(adCallId)
        } else {
            gated(
                AdCallCache(
                    adCallId = adCallId,
                    loadedAds = emptySet(),
                    childCaches = current.map { it.cache.value }.toSet()
                )
            )
        }
        _cache.value = published
    }

    /** The empty cache while publishing is deferred, else [childCache]. */
    private fun gated(childCache: AdCallCache): AdCallCache =
        if (deferCache) AdCallCache.create(adCallId) else childCache

    /** Replaces the child AdCalls, resyncing [cache] with the new children. */
    fun setChildren(newChildren: List<AdCall>, tearDown: Boolean = true) {
        // Tear-down cancels any in-flight attempt and resets the phase to Idle at the current
        // generation.
        if (tearDown && cancelAttempt()) finishAttempt(null, IdlePhase)
        synchronized(childrenLock) {
            if (shutDown) {
                log("setChildren ignored \u2014 shut down")
                return
            }
            children = newChildren
            log("setChildren: ${newChildren.map { it.adCallId }}")
            // Restarted first so cache follows the new children before their states are mirrored.
            startSlotJob()
            activationJob?.cancel()
            val activeChildren = children
            if (activeChildren.isEmpty()) {
                // No child AdCalls — nothing keeps the cache and no error is blocking.
                keepsCache = false
                lastError = null
                refreshState()
                activationJob = null
            } else {
                activationJob = scope.launch {
                    // Emits once every child's state has a value, and again on each change of any
                    // child.
                    combine(activeChildren.map { it.state }) { states -> states.toList() }
                        .collect { states ->
                            keepsCache = states.any { it.canLoad }
                            // The first blocking error in child order wins. Null when no child is
                            // blocked.
                            lastError = states.firstNotNullOfOrNull { it.blockedError }
                            refreshState()
                        }
                }
            }
        }
    }

    /** Restarts the subscription that mirrors the children's caches into [cache]. */
    protected fun startSlotJob() {
        cacheJob?.cancel()
        val current = children
        if (current.isEmpty()) {
            _cache.value = AdCallCache.create(adCallId)
            cacheJob = null
            return
        }
        cacheJob = scope.launch {
            combine(current.map { it.cache }) { states ->
                AdCallCache(
                    adCallId = adCallId,
                    loadedAds = emptySet(),
                    childCaches = states.toSet()
                )
            }.collect { childCache ->
                _cache.value = gated(childCache)
            }
        }
    }

    final override fun clear() {
        log("clear")
        // Cancelled before the children are cleared, so no attempt settles against cleared
        // children.
        cancelAttempt()
        onClearing()
        for (child in children) child.clear()
        // attemptJob is null after cancelAttempt, so this writes Idle at the current generation.
        finishAttempt(null, IdlePhase)
    }

    override fun reportValue(value: BigDecimal?) {
        for (child in children) child.reportValue(value)
    }

    final override fun reportLoadedAd(loadedAdId: String, value: BigDecimal?) {
        for (child in children) child.reportLoadedAd(loadedAdId, value)
    }

    final override fun shutdown() {
        synchronized(lock) {
            // Check-and-set under the same lock that load checks, so only the first call proceeds
            // and later loads are rejected.
            if (shutDown) return
            shutDown = true
        }
        log("shutdown")
        cancelAttempt()
        synchronized(childrenLock) {
            cacheJob?.cancel()
            cacheJob = null
            activationJob?.cancel()
            activationJob = null
            keepsCache = false
        }
        onShutdown()
        // Idle is written last, after every subscription is cancelled, so no collector refreshes
        // state afterwards.
        finishAttempt(null, IdlePhase)
    }

    open fun log(message: String) {
        TagLogger("mediation").log("[AdCallComposite] $adCallId $message")
    }
}
