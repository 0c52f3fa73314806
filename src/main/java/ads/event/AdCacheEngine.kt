/*
 * Keeps a cache of loaded ads filled across several child ad calls and answers each caller's load
 * request from that cache, all through one event loop. Callers, timers and lifecycle watchers post
 * AdEvent values to an unlimited channel. handle applies them one at a time, so the maps, counters
 * and timers below change only on that coroutine. A Load stores the caller's deferred result and
 * may resolve it from cache. startNewLoad then asks price discovery for the next child and price,
 * launches it and arms a jittered grace timer. observeLoad turns the child's settled state into a
 * LoadResult, which feeds prices back to price discovery and wakes the loop again.
 */
package ads.event

import ads.config.UpdateOn
import ads.error.LoadOutcome as AdResult
import ads.error.ErrorCode
import ads.error.Failure
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdCall
import ads.load.AdLoadParameters
import ads.load.FailedPhase
import adcall.LoadedAd
import admob.pricing.AdMobCeil
import admob.pricing.AdMobProCallType
import admob.pricing.AdMobProGroup
import admob.pricing.DirectPriceCall
import admob.pricing.FillPrice
import admob.pricing.FixedCall
import admob.pricing.NoFillResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.ActivityDestroyWatcher
import app.lifecycle.util.AppLifecycleProvider
import app.math.NormalDistribution
import app.stats.JitterMath
import app.tree.TreeRegistry
import app.logging2.`internal`
import formatting.formatPrice
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.exp
import kotlin.math.ln
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Building the engine starts two coroutines at once: the event loop and the foreground watcher.
 * onDrainingChildDrained is called with a draining child's id after pruneIfDrained drops it. now
 * and showIntervalSampleSource go only to the SampleEstimator.
 */
internal class AdCacheEngine(
    parentScope: CoroutineScope,
    internal val appLifecycleProvider: AppLifecycleProvider,
    initialSnapshot: YieldConfig,
    val logId: String,
    private val onDrainingChildDrained: (adCallId: String) -> Unit = {},
    now: () -> Long = { System.currentTimeMillis() },
    showIntervalSampleSource: ShowIntervalEmaSink? = null
) {
    companion object {
        val MAX_SHOW_INTERVAL: Duration = 60.seconds
        /**
         * In the shown code this value is used as the linger, in milliseconds, that a released
         * ad's session is kept before ReleasedLingerExpired cancels it.
         */
        const val DEFAULT_TIMEOUT_GRACE_MS = 5_000L
    }

    // MAIN SCOPE
    private val scope = CoroutineScope(
        parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job])
    )

    // STATE CHANNEL
    internal val events = Channel<AdEvent>(Channel.UNLIMITED)

    // CONFIGURATION
    var configuration: YieldConfig = initialSnapshot

    // MUTABLE STATE (written only inside handle)
    val childPool = ChildPool(initialSnapshot.pdCallsById)

    /** Children evicted from [configuration] that still drain their loaded ads. */
    var fallbackPool: Map<String, AdCall> = initialSnapshot.drainingById
    // Only handle and the helpers it calls write this. startNewLoad sets Loading, LoadingGrace,
    // Sleeping or Backgrounded at its exits, and clear puts it back to Initialized.
    var state = AdCacheState.Initialized
        private set

    /** Active publisher floor, refreshed on every `load()`. */
    var publisherFloor: BigDecimal = BigDecimal.ZERO

    /** True when the load's floor was a challenge floor: it is not classified against cached ads. */
    var challengeFloor: Boolean = false

    /** Launches are allowed only while this is zero; a clear decrements it, so a cleared engine stays load-deaf. */
    internal val pendingLoads: AtomicInteger = AtomicInteger(0)

    // Read from the process lifecycle when the engine is built, and afterwards changed only by
    // ForegroundChanged events. While it is false, startNewLoad stops in Backgrounded and launches
    // nothing.
    var foreground: Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Loaded ads whose session is tracked, keyed by ad id. */
    private val activeChildren = LinkedHashMap<String, AdSession>()

    /** Released ads kept until their linger expires, keyed by ad id. */
    private val retiredChildren = LinkedHashMap<String, AdSession>()

    // Sampled on each DrainEvent and on each ExternalLoss event. Its EMA, in seconds, scales the
    // grace timer that startNewLoad arms after each launch.
    private val showIntervalTracker: SampleEstimator = SampleEstimator(now, showIntervalSampleSource)

    // Small no-fill streak: consecutive counted no-fills whose requested price is at or below
    // configuration.noFillEpsilon. A no-fill above epsilon, any fill, an external loss, new load
    // parameters and clear all reset it. startNewLoad stops launching once it reaches minBidCount.
    private var totalLoadCount: Int = 0
    // Generic no-fill streak: every counted no-fill adds one, at any price. It is reset in the
    // same places as the small streak, and startNewLoad stops launching once it reaches
    // maxBidCount.
    private var noFillStreakCount: Int = 0
    private var graceTimerJob: Job? = null
    // Each timer is armed with the epoch current at that moment. cancelGraceTimer and each new
    // timer bump this value, so a GraceExpired that an older timer has already queued no longer
    // matches and is ignored.
    private var graceEpoch: Long = 0L
    // Set when a load's floor is above every cached non-priority ad. While it is set, Load does
    // not answer the caller with a non-priority cached ad. The next Load clears it, as do the
    // give-up paths that serve from cache and a backgrounded pass that finds no probe in flight.
    private var notificationHeld: Boolean = false
    // A copy of the latest accepted caller's parameters; every child load is built from it. While
    // it is null there is nothing to fill for, so startNewLoad only tries to answer a waiting
    // caller and returns.
    private var loadParams: AdLoadParameters? = null
    // Watches the activity of loadParams. It is replaced on each applyLoadParams and unregistered
    // on clear and shutdown.
    private var lifecycleHandle: ActivityDestroyWatcher? = null
    // The most recent no-fill error. It is used as the failure reason when the engine gives up,
    // and it is cleared by a fill and by new load parameters.
    private var lastError: SiriusError? = null
    // The deferred of the latest Load. resolveLoaded and failPending each complete it and then
    // null it, so it is completed at most once.
    private var pendingResult: CompletableDeferred<AdResult>? = null
    // Once set, Load fails at once with INTERRUPTED, and Boost, ForegroundChanged and Reconfigure
    // do nothing. startNewLoad and wakeAndLoad return immediately.
    private var shutdown: Boolean = false
    // Cancelled at shutdown so lifecycle events stop being posted before the channel closes.
    private var foregroundJob: Job?

    init {
        log("init: ${describeState()}")

        // clients -> main scope
        scope.launch {
            // The loop ends only when events is closed, which StopEvent does. Until then every
            // handler runs on this one coroutine, in the order the events were sent.
            for (event in events) {
                handle(event)
            }
        }

        // app foreground changes -> main scope
        foregroundJob = scope.launch {
            // Only start and stop are forwarded. They go through the channel as ForegroundChanged
            // instead of writing foreground directly, so the flag changes only inside handle.
            appLifecycleProvider.scope.collect {
                if (it == Lifecycle.Event.ON_START || it == Lifecycle.Event.ON_STOP) {
                    events.send(ForegroundChanged(it == Lifecycle.Event.ON_START))
                }
            }
        }
    }

    /** Handles one event; runs only on the event loop. */
    private fun handle(event: AdEvent) {
        when (event) {
            is Load -> {
                // After shutdown no launches can happen, so the caller fails at once rather than
                // waiting for a result that would never come.
                if (shutdown) {
                    event.completion.complete(
                        Failure(SiriusError(code = ErrorCode.INTERRUPTED, message = "cacher engine is shut down"))
                    )
                    return
                }

                val fp = event.parameters.floorPrice.formatPrice()
                val efp = event.parameters.externalFloorPrice.formatPrice()
                log("load: floorPrice=$fp, externalFloorPrice=$efp")
                // The new caller's deferred replaces whatever was stored before. Every later
                // resolution path completes whichever deferred is stored here at that moment.
                pendingResult = event.completion

                // A new load() ends any held notification.
                notificationHeld = false
                // A null floor becomes zero, so the later signum checks read it as no floor.
                publisherFloor = event.parameters.floorPrice ?: BigDecimal.ZERO
                challengeFloor = event.parameters.challengeFloor

                if (challengeFloor) {
                    log("load: floor is a challenge floor — skipping floor-loss learning")
                } else {
                    val fl = event.parameters.floorPrice
                    val floorLoss = configuration.floorLoss
                    // Compares the new floor with the best cached non-priority price. Example: a
                    // floor of 2.00 with cached non-priority ads at 1.20 and 1.50 and no priority
                    // ad gives survivorMax 1.50, so the action is FIRE. A floor of 1.40 gives
                    // NONE. Any cached priority ad also gives NONE, and so does having no
                    // non-priority ad at all.
                    if (floorLoss.enabled) {
                        val cached = collectCachedAds()
                        val priorityCached = cached.any { it.second.isPriceFixed }
                        val survivorMax = cached
                            .filter { !it.second.isPriceFixed }
                            .maxOfOrNull { (childCallID, ad) -> priceOf(ad, childCallID) }
                        // A launched load already asking at or above the floor
                        val probeInFlight = fl != null &&
                            childPool.pendingJobs.values.map { it.requestedPrice }.any { it >= fl }
                        // The first matching row wins. HOLD_ONLY therefore applies only when the
                        // floor beats every cached ad, skipWhileProbePending is set, and some
                        // pending request already asks at least the floor. In that case no loss is
                        // reported, and only the cached notification is held.
                        val action = when {
                            fl == null || fl.signum() <= 0 -> FloorLossAction.NONE
                            priorityCached -> FloorLossAction.NONE
                            survivorMax == null -> FloorLossAction.NONE
                            fl <= survivorMax -> FloorLossAction.NONE
                            floorLoss.skipWhileProbePending && probeInFlight -> FloorLossAction.HOLD_ONLY
                            else -> FloorLossAction.FIRE
                        }
                        when (action) {
                            FloorLossAction.NONE -> {
                                log("floorLoss: floor=${fl.formatPrice()} vs highest cached " +
                                    "${survivorMax.formatPrice()}, nothing to do")
                            }
                            FloorLossAction.HOLD_ONLY -> {
                                log("floorLoss: floor=${fl.formatPrice()} is above every cached ad" +
                                    " (${survivorMax.formatPrice()}) but a probe at or above it is in" +
                                    " flight, holding the cached notification only")
                                notificationHeld = true
                            }
                            FloorLossAction.FIRE -> {
                                log("floorLoss: floor=${fl.formatPrice()} is above every cached ad" +
                                    " (${survivorMax.formatPrice()}), treating it as a loss to" +
                                    " the external source")
                                // With decidePrice false, the loss is reported and the cache
                                // evicted, but no show-interval sample is taken, unlike an
                                // ExternalLoss event.
                                reportExternalLoss(fl, decidePrice = false)
                                notificationHeld = true
                            }
                        }
                    }
                }

                // Cached ad resolution runs before the activity-death reject below.
                val cachedAd = bestCachedAd()
                // Because this runs first, a caller whose activity is already gone can still get a
                // cached ad. resolveLoaded then clears pendingResult, and the failPending below
                // finds nothing left to fail.
                if (cachedAd != null) {
                    // A held notification blocks only non-priority ads; a cached priority ad is
                    // still served.
                    if (notificationHeld && !cachedAd.isPriceFixed) {
                        log("load: cached ad is below this load()'s floor, holding its notification")
                    } else {
                        log("load: servable ad already cached, resolving immediately")
                        resolveLoaded(cachedAd)
                    }
                }

                // Returning here skips applyLoadParams, so the previous loadParams, if any, stay
                // in force and children keep filling for them.
                if (event.parameters.getActivity() == null) {
                    log("load: activity already destroyed — rejecting this caller " +
                        "(earlier valid parameters keep filling)")
                    failPending(activityDestroyedError())
                    return
                }

                applyLoadParams(event.parameters)

                // A fresh load does not wait out the previous grace period. The epoch bump also
                // turns any already queued GraceExpired into a stale event.
                cancelGraceTimer()

                // Only idle states are woken. Loading stays as it is, and Backgrounded is left for
                // startNewLoad, which parks again if the app is still in the background.
                if (state == AdCacheState.Initialized ||
                    state == AdCacheState.Sleeping ||
                    state == AdCacheState.LoadingGrace) {
                    state = AdCacheState.Loading
                }
                startNewLoad()
            }

            is Boost -> {
                // A new load() while loading: the latest caller's parameters win.
                if (!shutdown) {
                    // A Boost with a dead activity does not change the parameters.
                    // resolvePendingAtGiveUp answers the caller only if loadParams is already null
                    // and nothing is in flight.
                    if (event.parameters.getActivity() == null) {
                        log("boost: activity already destroyed — ignoring parameters")
                        resolvePendingAtGiveUp()
                        return
                    }
                    log("boost: load while loading — skipping grace, resuming with fresh parameters")
                    applyLoadParams(event.parameters)
                    cancelGraceTimer()
                    if (state == AdCacheState.Initialized || state == AdCacheState.Sleeping || state == AdCacheState.LoadingGrace) {
                        state = AdCacheState.Loading
                    }
                    startNewLoad()
                }
            }

            is LoadResult -> {
                // Removing the entry first means a result for a child with no entry, such as a
                // duplicate or one whose entry was cancelled, is dropped by the null check below.
                // The observer has already posted this result, so cancelling it only ends its
                // coroutine.
                val jobEntry = childPool.pendingJobs.remove(event.childId)
                jobEntry?.job?.cancel()
                if (jobEntry == null) {
                    log("loadResult: ${event.childId} not launched, ignoring")
                    return
                }
                when (val outcome = event.outcome) {
                    is Fill -> {
                        // The fill price as eCPM, or null when the fill price is absent or not
                        // positive.
                        val ecpm = ecpmOf(outcome.loadedAd)
                        // The requested price is recorded per child. priceOf and AdRevenue fall
                        // back to it when an ad or a revenue callback carries no price.
                        childPool.lastPrices[event.childId] = jobEntry.requestedPrice
                        // Marks children whose latest fill was a priority ad, so AdRevenue skips
                        // the price-discovery update for them.
                        if (outcome.loadedAd.isPriceFixed) {
                            childPool.activeLoadInfo.add(event.childId)
                        } else {
                            childPool.activeLoadInfo.remove(event.childId)
                        }
                        // The requested price is stamped on the ad so that priceOf and
                        // resolveLoaded can fall back to it when the fill price is missing or
                        // zero.
                        outcome.loadedAd.requestedPrice = jobEntry.requestedPrice
                        val rpStr = jobEntry.requestedPrice.formatPrice()
                        val rawStr = outcome.loadedAd.fillPrice.formatPrice()
                        val ecpmStr = ecpm.formatPrice()
                        // Used for the log only: the raw fill price when it is positive, else the
                        // requested price.
                        val effStr = (
                            (outcome.loadedAd.fillPrice?.takeIf { it.signum() > 0 }
                                ?: outcome.loadedAd.requestedPrice)
                        ).formatPrice()
                        log("adLoaded: ${event.childId}, requestedPrice=$rpStr, fillPriceRaw=$rawStr, fillPriceEcpm=$ecpmStr, effectivePrice=$effStr, network=${outcome.loadedAd.network}")
                        if (outcome.loadedAd.isPriceFixed) {
                            log("adLoaded: ${event.childId} is a priority ad, skipping PD update")
                        } else when (configuration.updateOn) {
                            UpdateOn.AD_REVENUE_CALLBACK -> {
                                log("adLoaded: ${event.childId}, updateOn=${configuration.updateOn}, skipping PD update")
                            }
                            else -> {
                                val updatePrice = capPriceOrNull(ecpm, configuration.ecpmUpdateCap,
                                    event.childId, "reported eCPM")
                                // This logs only when the cap changed the value; comparison uses
                                // compareTo, so a change of scale alone is not logged.
                                logEcpmClamp("adLoaded", "fillPrice", ecpm, updatePrice,
                                    event.childId, " before echoing to price discovery")
                                configuration.priceDiscovery.update(
                                    adCallId = event.childId,
                                    requestedPrice = jobEntry.requestedPrice,
                                    result = FillPrice(updatePrice)
                                )
                            }
                        }
                        // A fill restarts both no-fill budgets and clears the give-up reason.
                        totalLoadCount = 0
                        noFillStreakCount = 0
                        lastError = null

                        // The caller is answered only after price discovery has seen the fill.
                        // resolveLoaded may still fail the caller if the ad is below the load
                        // floor.
                        resolveLoaded(outcome.loadedAd)

                        val childId = event.childId
                        val currentAd = outcome.loadedAd

                        // Drop tracked ads whose state already ended.
                        val terminalSnapshots = activeChildren.filter { (_, composite) ->
                            composite.ad.stateFlow.value.isTerminal
                        }
                        // Sessions whose ad already reached a terminal state are cancelled and
                        // dropped on each fill. This is in addition to the AdReleased path.
                        terminalSnapshots.forEach { (id, _) ->
                            activeChildren.remove(id)?.cancel()
                        }

                        // collectAdSession runs as a child of the state job, so cancelling the
                        // session cancels it too. The outer collect only logs state changes.
                        val stateJob = scope.launch {
                            launch { collectAdSession(currentAd, this@AdCacheEngine, childId) }
                            currentAd.stateFlow.collect { adState ->
                                log("adState: $childId, ad=${currentAd.id}, state=$adState")
                            }
                        }
                        // The ad's show start and impression, and AdReleased once its state is
                        // terminal, go back through the loop so that the tracking maps change only
                        // inside handle.
                        val releaseJob = scope.launch {
                            trackAdRelease(currentAd, this@AdCacheEngine, childId)
                        }
                        // Sessions are keyed by loaded-ad id, not child id, so several ads from
                        // one child are tracked separately.
                        activeChildren[currentAd.id] = AdSession(currentAd, stateJob, releaseJob)
                    }

                    is NoFill -> {
                        // Only a plain NO_FILL is reported to price discovery as a no-fill at the
                        // requested price. Other error codes leave price discovery unchanged.
                        if (outcome.error.code == ErrorCode.NO_FILL) {
                            configuration.priceDiscovery.update(
                                adCallId = event.childId,
                                requestedPrice = jobEntry.requestedPrice,
                                result = NoFillResult
                            )
                        }
                        // MISSING_ADAPTERS means the request never reached a network.
                        val missedNetworkOnly = outcome.error.code == ErrorCode.MISSING_ADAPTERS
                        val requestedPrice = jobEntry.requestedPrice
                        if (missedNetworkOnly) {
                            // A child that retired itself does not count towards the no-fill streaks.
                            val child = configuration.childrenById[event.childId] ?: fallbackPool[event.childId]
                            // The child is looked up among live children first, then draining
                            // ones. An unknown child, or one with no state, is counted like any
                            // other no-fill.
                            val childState = child?.state?.value
                            if (childState != null && !childState.canLoad) {
                                log("adLoadFailed: ${event.childId} retired itself, not counting the no-fill streak")
                            } else {
                                recordNoFill(requestedPrice)
                            }
                        } else {
                            recordNoFill(requestedPrice)
                        }
                        // This error becomes the failure reason if the engine later gives up with
                        // nothing cached.
                        lastError = outcome.error
                        log("adLoadFailed: ${event.childId}, error=${outcome.error}, requestedPrice=${requestedPrice.formatPrice()}, noFillStreaks=$totalLoadCount/$noFillStreakCount")

                        // The grace timer is cancelled so that the wakeAndLoad below can launch
                        // the next pick at once, instead of waiting out a timer armed for a
                        // request that never went out.
                        if (missedNetworkOnly) {
                            log("adLoadFailed: ${event.childId} never reached the network, releasing grace")
                            cancelGraceTimer()
                        }
                    }
                }

                // Each result frees a pending slot, so the loop is woken to refill. pruneIfDrained
                // runs first, so a fully drained child leaves fallbackPool before the next pick.
                pruneIfDrained(event.childId)
                wakeAndLoad()
            }

            // A drain only samples the show interval; it starts no load.
            DrainEvent -> {
                trackShowInterval()
            }

            is ExternalLoss -> {
                val externalLossPriceStr = event.price.formatPrice()
                val engineStateStr = state
                val minFreeCacheSlots = configuration.minFreeCacheSlots
                val floorFactor = configuration.floorFactor
                val cacheStr = describeCache()
                log("externalLoss: price=$externalLossPriceStr, state=$engineStateStr, minFreeCacheSlots=$minFreeCacheSlots, floorFactor=$floorFactor, cache=$cacheStr")

                // Eviction and reporting happen even before any Load has been seen; only the
                // refill below waits for one.
                reportExternalLoss(event.price, decidePrice = true)
                if (state == AdCacheState.Initialized) {
                    log("externalLoss: no load seen yet, staying idle")
                    return
                }
                log("externalLoss will startNewLoad")
                wakeAndLoad()
            }

            is BannerAdSizeChanged -> {
                val current = loadParams
                // Only later child loads pick up the new size, because each load copies loadParams
                // when it is built.
                if (current != null && current.bannerAdSize != event.bannerAdSize) {
                    log("bannerAdSizeChanged: ${current.bannerAdSize} -> ${event.bannerAdSize}")
                    loadParams = current.copy(bannerAdSize = event.bannerAdSize)
                }
            }

            is ForegroundChanged -> {
                // Repeated notices with an unchanged value are ignored. Going to the background
                // only records the flag; the next startNewLoad pass parks in Backgrounded.
                if (!shutdown && foreground != event.isForeground) {
                    foreground = event.isForeground
                    log("foregroundChanged: isForeground=${event.isForeground}")
                    if (foreground) {
                        // On return to the foreground, a parked engine moves back to Loading and
                        // launches again.
                        if (state == AdCacheState.Backgrounded) state = AdCacheState.Loading
                        startNewLoad()
                    }
                }
            }

            is AdShowStarted -> {
                val adCallId = event.childId
                // refill means the shown ad's slot is refilled at once. Otherwise the refill waits
                // for AdReleased.
                if (event.refill) {
                    log("adShowStarted: $adCallId, preloading replacement")
                    wakeAndLoad()
                } else {
                    log("adShowStarted: $adCallId, slot freed, not loading until close")
                }
            }

            is AdShown -> {
                log("adShown: ${event.childId}, impression confirmed")
            }

            is AdReleased -> {
                log("adReleased: ${event.childId}, ad=${event.loadedAdId}")
                // Keep the snapshot available briefly, then cancel its session after the linger.
                activeChildren.remove(event.loadedAdId)?.let { old ->
                    retiredChildren[event.loadedAdId] = old
                    // The session moves from activeChildren to retiredChildren and keeps running
                    // for DEFAULT_TIMEOUT_GRACE_MS, which is 5,000 ms. Then ReleasedLingerExpired,
                    // handled on the loop, cancels it. A release for an ad id that is not tracked
                    // skips the linger.
                    scope.launch {
                        delay(DEFAULT_TIMEOUT_GRACE_MS)
                        events.send(ReleasedLingerExpired(event.loadedAdId))
                    }
                }
                // A release can free both a cache slot and a draining child, so it prunes and then
                // refills.
                pruneIfDrained(event.childId)
                wakeAndLoad()
            }

            is ReleasedLingerExpired -> {
                // If clear or shutdown already cancelled and dropped the session, this finds
                // nothing and does nothing.
                retiredChildren.remove(event.loadedAdId)?.cancel()
            }

            is AdRevenue -> {
                // Priority children are marked on fill, so their revenue never reaches price
                // discovery.
                if (event.childId in childPool.activeLoadInfo) {
                    log("adRevenue: ${event.childId} is a priority ad, skipping PD update")
                } else if (configuration.updateOn != UpdateOn.LOAD) {
                    // Revenue per impression is converted to eCPM. Example: 0.0025 becomes 2.5.
                    // Zero or negative revenue becomes null.
                    val revenue = event.revenue.takeIf { it.signum() > 0 }
                    val revenueEcpm = revenue?.movePointRight(3)

                    // Prefer the requested price echoed on the callback; fall back to the recorded one.
                    val requestedPrice = event.requestedPrice
                        ?: childPool.lastPrices[event.childId]
                    // Price discovery is keyed by requested price, so a callback with no echoed
                    // price and no recorded one cannot be attributed.
                    if (requestedPrice == null) {
                        log("adRevenue: ${event.childId} has no recorded requested price, ignoring")
                    } else {
                        val rpStr = requestedPrice.formatPrice()
                        val ecpmStr = revenueEcpm.formatPrice()
                        log("adRevenue: ${event.childId}, requestedPrice=$rpStr, revenueEcpm=$ecpmStr")
                        val updatePrice = capPriceOrNull(revenueEcpm, configuration.ecpmUpdateCap,
                            event.childId, "revenue eCPM")
                        logEcpmClamp("adRevenue", "fillPrice", revenueEcpm, updatePrice,
                            event.childId, " before echoing to price discovery")
                        configuration.priceDiscovery.update(
                            adCallId = event.childId,
                            requestedPrice = requestedPrice,
                            result = FillPrice(updatePrice)
                        )
                    }
                } else {
                    log("adRevenue: ${event.childId}, updateOn=${configuration.updateOn}, skipping PD update")
                }
            }

            is Reconfigure -> {
                if (!shutdown) {
                    // Live children, draining children and the price-discovery pool switch
                    // together. Requests already pending keep their entries, and their results are
                    // still handled.
                    configuration = event.snapshot
                    fallbackPool = event.snapshot.drainingById
                    childPool.pool = event.snapshot.pdCallsById
                    log("reconfigure: ${describeState()}")
                    wakeAndLoad()
                }
            }

            is GraceExpired -> {
                // A timer cancelled after it had already queued its event arrives here with an
                // older epoch and is dropped.
                if (event.epoch != graceEpoch) {
                    log("graceExpired: stale timer (epoch=${event.epoch}, live=$graceEpoch), ignoring")
                    return
                }
                // Clearing the job lets startNewLoad pass its grace check.
                graceTimerJob = null
                if (state == AdCacheState.LoadingGrace) {
                    state = AdCacheState.Loading
                }
                log("graceExpired: resuming load")
                startNewLoad()
            }

            is HostActivityDestroyed -> {
                // Only the activity of the remembered load parameters may drop them.
                if (loadParams?.loadActivity === event.loadActivity) {
                    // The check compares activities by identity with the activity captured when
                    // the watcher was set. A late watcher from an older parameter set therefore
                    // cannot drop newer parameters.
                    log("hostActivityDestroyed: dropping remembered load parameters")
                    lifecycleHandle = null
                    loadParams = null
                    // With no parameters left, a waiting caller is served from cache or failed,
                    // but only when nothing is in flight.
                    resolvePendingAtGiveUp()
                }
            }

            // Clear tears down timers, pending loads, sessions and the waiting caller like
            // shutdown does, but the loop keeps running and shutdown stays false. The pendingLoads
            // decrement is what keeps startNewLoad from launching afterwards. The state returns to
            // Initialized.
            TickEvent -> {
                log("clear")
                pendingLoads.decrementAndGet()
                cancelGraceTimer()
                lifecycleHandle?.unregister()
                lifecycleHandle = null
                fallbackPool = emptyMap()
                childPool.cancelPending()
                childPool.lastPrices.clear()
                childPool.activeLoadInfo.clear()
                activeChildren.values.forEach { it.cancel() }
                activeChildren.clear()
                retiredChildren.values.forEach { it.cancel() }
                retiredChildren.clear()
                pendingResult?.complete(Failure(
                    SiriusError(code = ErrorCode.INTERRUPTED, message = "cleared")))
                pendingResult = null
                totalLoadCount = 0
                noFillStreakCount = 0
                lastError = null
                loadParams = null
                state = AdCacheState.Initialized
            }

            StopEvent -> {
                if (!shutdown) {
                    log("shutdown")
                    shutdown = true
                    // The finally closes events even if a cancellation throws, so the loop in init
                    // always ends. Later send calls on the closed channel throw, and trySend calls
                    // fail without throwing.
                    try {
                        foregroundJob?.cancel()
                        foregroundJob = null
                        cancelGraceTimer()
                        lifecycleHandle?.unregister()
                        lifecycleHandle = null
                        fallbackPool = emptyMap()
                        childPool.cancelPending()
                        childPool.lastPrices.clear()
                        childPool.activeLoadInfo.clear()
                        activeChildren.values.forEach { it.cancel() }
                        activeChildren.clear()
                        retiredChildren.values.forEach { it.cancel() }
                        retiredChildren.clear()
                        pendingResult?.complete(Failure(
                            SiriusError(code = ErrorCode.INTERRUPTED, message = "shutdown")))
                        pendingResult = null
                    } finally {
                        // Closing ends the loop.
                        events.close()
                    }
                }
            }
        }
    }

    /** Waits for the launched load of [child] to settle and reports its outcome to the event loop. */
    internal suspend fun observeLoad(childId: String, child: AdCall, knownAds: Set<LoadedAd>, loadId: Long) {
        // Suspends until the child reports a state for this load's generation, the id that
        // child.load returned. States left over from earlier loads are skipped.
        val childState = child.state.first { it.generation == loadId }
        val phase = childState.phase
        // A phase that did not fail counts as a fill only if the child now holds an ad missing
        // from knownAds, the snapshot taken just before the load. Otherwise it is a synthetic
        // NO_FILL.
        val outcome: LoadOutcome = if (phase !is FailedPhase) {
            val newAd = child.loadedAds().firstOrNull { it !in knownAds }
            if (newAd != null) {
                Fill(newAd)
            } else {
                NoFill(SiriusError(code = ErrorCode.NO_FILL, message = "no new ad"))
            }
        } else {
            // The child's own error is passed on. Its code decides, in the LoadResult branch,
            // whether price discovery is updated and whether the streaks count it.
            NoFill(phase.error)
        }
        // On the unlimited channel trySend fails only once the channel is closed, and then the
        // result is simply dropped.
        events.trySend(LoadResult(childId, outcome))
    }

    // Returns live children plus draining ones. For an id present in both maps, the map sum keeps
    // the fallbackPool entry.
    private fun allChildren(): Collection<AdCall> {
        if (fallbackPool.isEmpty()) {
            return configuration.childrenById.values
        }
        return (configuration.childrenById + fallbackPool).values
    }

    // Pairs each cached ad with its owning child id, in map order, live children first.
    // bestCachedAd's fallback takes the first pair, so this order decides which ad it serves.
    private fun collectCachedAds(): List<Pair<String, LoadedAd>> {
        val merged = configuration.childrenById + fallbackPool
        val cached = merged.flatMap { (childCallID, call) ->
            call.loadedAds().map { childCallID to it }
        }
        return cached
    }

    // Counts children holding at least one ad, not ads: a child with two cached ads counts once.
    // startNewLoad compares this count against capacity().
    private fun cachedPoolCount(): Int {
        return allChildren().count { it.loadedAds().isNotEmpty() }
    }

    private fun describeCache(): String {
        val summary = allChildren().flatMap { it.loadedAds() }
        return "[" + summary.joinToString(", ") { it.toString() } + "]"
    }

    // The epoch is bumped even when no timer is running, which invalidates any GraceExpired
    // already queued.
    private fun cancelGraceTimer() {
        if (graceTimerJob != null) log("cancelGraceTimer")
        graceTimerJob?.cancel()
        graceTimerJob = null
        graceEpoch += 1
    }

    /** Number of cache slots, bounded by the number of children (live and draining). */
    private fun capacity(): Int {
        // Example: slotCount 4 with 2 live children and 1 draining child gives 3. A negative
        // slotCount gives 0.
        return minOf(configuration.slotCount, fallbackPool.size + configuration.childrenById.size)
            .coerceAtLeast(0)
    }

    /** Price of a cached ad: its fill eCPM, else its requested price, else the child's last requested price. */
    private fun priceOf(ad: LoadedAd, childId: String): BigDecimal {
        // Example: a fill price of 0.0015 gives 1.5. With no positive fill price, an ad requested
        // at 1.20 gives 1.20, and with neither price the child's last requested price is used.
        return ecpmOf(ad) ?: ad.requestedPrice ?: childPool.lastPrices[childId] ?: BigDecimal.ZERO
    }

    private fun resolvePendingAtGiveUp() {
        // The engine gives up only when there are no parameters to load for, nothing is in flight
        // and a caller is waiting. It then serves the best cached ad, or fails with the last
        // no-fill error, or with activity-destroyed when there is none.
        if (loadParams == null && childPool.pendingJobs.size <= 0 && hasPendingResult()) {
            bestCachedAd()?.let {
                log("resolvePendingAtGiveUp: serving from cache")
                notificationHeld = false
                resolveLoaded(it)
            } ?: failPending(lastError ?: activityDestroyedError())
        }
    }

    /** The highest-priced cached priority ad, else the first cached ad of any child. */
    private fun bestCachedAd(): LoadedAd? = collectCachedAds()
        .asSequence()
        .filter { it.second.isPriceFixed }
        .maxByOrNull { (childCallID, ad) -> priceOf(ad, childCallID) }
        ?.let { it.second }
        ?: collectCachedAds().firstOrNull()?.let { it.second }

    // Handles a winning price from outside the engine. It picks at most one price-discovery cell
    // to credit with a fill, evicts cheap cached ads until minFreeCacheSlots are free, and then
    // resets both streaks. A null eCPM means the winner is unknown. A zero or negative eCPM skips
    // the report but still evicts.
    private fun reportExternalLoss(eCPM: BigDecimal?, decidePrice: Boolean) {
        // An unusable price is not "our ask was too low" — nothing to report at all.
        val unusable = eCPM != null && eCPM.signum() <= 0
        var report: ExternalLossReference? = null
        val open: BigDecimal? = if (eCPM != null && !unusable) eCPM else null
        if (unusable) {
            val ecpmStr = eCPM.formatPrice()
            TreeRegistry.nullTree.`internal`("mediation")
                .warn("$logId externalLoss: eCPM $ecpmStr is not a usable price, nothing to report")
        } else {
            // The hero is the highest-priced cached non-priority ad. It is the one that lost to
            // the external winner.
            val hero = collectCachedAds()
                .filter { !it.second.isPriceFixed }
                .maxByOrNull { (childCallID, ad) -> priceOf(ad, childCallID) }
            if (hero != null) {
                val (heroId, heroAd) = hero
                if (open != null) {
                    val heroPrice = priceOf(heroAd, heroId)
                    // Example: open 3.00 against a hero at 2.00 reports the hero with requested
                    // 2.00 and price 3.00. Open 1.80 reports nothing.
                    if (open <= heroPrice) {
                        log("externalLoss: eCPM ${open.formatPrice()} is not above our cached ad $heroId at ${heroPrice.formatPrice()}, nothing to report")
                    } else {
                        report = ExternalLossReference(heroId, heroPrice, open)
                    }
                } else {
                    // Unknown winning price: report the highest cached ad at its stated price.
                    val stated = heroAd.requestedPrice ?: childPool.lastPrices[heroId] ?: BigDecimal.ZERO
                    // When the winner is unknown and the hero has a fill eCPM, that eCPM is scaled
                    // by floorFactor, for example 2.00 × 1.2 = 2.40, and reported against the
                    // stated price. Without an eCPM, only a positive stated price is reported,
                    // with no price attached.
                    val heroEcpm = ecpmOf(heroAd)
                    if (heroEcpm != null) {
                        report = ExternalLossReference(heroId, stated,
                            heroEcpm.multiply(BigDecimal.valueOf(configuration.floorFactor)))
                    } else if (stated.signum() > 0) {
                        report = ExternalLossReference(heroId, stated, null)
                    } else {
                        log("externalLoss: highest cached ad $heroId has neither price nor floor, nothing to report")
                    }
                }
            } else if (open != null) {
                // No cached ad: the highest-priced call below the winning eCPM lost.
                val lostCells = configuration.pdCallsById.values.mapNotNull { call ->
                    val fixedPrice = (call.callType as? FixedCall)?.floorPrice
                        ?: (call.outputExt as? AdMobProGroup)?.mediationGroupPrice
                    fixedPrice?.let { call.callId to it }
                }.filter { (_, price) -> price < open }
                // With nothing cached, the candidates are fixed-price cells (a FixedCall floor or
                // an AdMobProGroup group price) strictly below the winner, and the highest one is
                // credited. Example: cells at 1.00, 2.00 and 4.00 with open 3.00 credit the 2.00
                // cell.
                val cell = lostCells.maxByOrNull { (_, price) -> price }
                if (cell != null) {
                    report = ExternalLossReference(cell.first, cell.second, open)
                } else {
                    // If no fixed cell is below the winner, the first price-discovery call is
                    // credited at the publisher floor, but only when the winner beats that floor.
                    val externalCell = configuration.pdCallsById.values.firstOrNull()
                    if (externalCell != null) {
                        if (open <= publisherFloor) {
                            log("externalLoss: eCPM ${open.formatPrice()} is not above the publisher floor ${publisherFloor.formatPrice()}, nothing to report")
                        } else {
                            report = ExternalLossReference(externalCell.callId, publisherFloor, open)
                        }
                    }
                }
            }
        }

        // Cheapest non-priority ads are evicted first.
        val ordered = collectCachedAds().sortedWith(
            compareBy<Pair<String, LoadedAd>>({ it.second.isPriceFixed }, { priceOf(it.second, it.first) })
        )
        // Ads are sorted priority-last and then cheapest-first. Example: capacity 3, 3 cached ads
        // and minFreeCacheSlots 1 give free 0 and want min(1, 2) = 1, so the cheapest non-priority
        // ad is discarded. The size-minus-one bound always leaves at least one cached ad.
        val free = capacity() - ordered.size
        val want = minOf((configuration.minFreeCacheSlots - free).coerceAtLeast(0),
            (ordered.size - 1).coerceAtLeast(0))
        if (want == 0) {
            log("externalLoss: nothing to evict ($free free of ${capacity()}, target=${configuration.minFreeCacheSlots})")
        } else {
            ordered.take(want).forEach { (ownerId, ad) ->
                val owner = configuration.childrenById[ownerId] ?: fallbackPool[ownerId]
                // An ad whose owner is in neither map is skipped, so fewer than want ads may be
                // evicted.
                if (owner != null) {
                    log("externalLossEvict: adCallID=${ownerId} at ${(priceOf(ad, ownerId)).formatPrice()} ($free free of ${capacity()}, target=${configuration.minFreeCacheSlots})")
                    // The winning price (zero when unknown) is passed along with the eviction.
                    owner.discardCachedAd(ad.id, open ?: BigDecimal.ZERO)
                }
            }
            log("externalLossEvict: done, cache=${describeCache()}")
        }

        // An ExternalLoss event counts as a show-interval sample; a floor-loss report from Load
        // does not.
        if (decidePrice) {
            trackShowInterval()
        }

        if (report == null) {
            log("externalLoss: nothing to report to price discovery, evicting and waking only")
        } else {
            // Both the requested price and the price are capped before price discovery sees them.
            val pdRequested = capPrice(report.requested, configuration.ecpmUpdateCap,
                report.adCallId, "external-loss requested price")
            val pdEcpm = capPriceOrNull(report.price, configuration.ecpmUpdateCap,
                report.adCallId, "external-loss price")
            log("externalLoss: reporting fill on ${report.adCallId} at requested ${pdRequested.formatPrice()} (price ${pdEcpm.formatPrice()})")
            configuration.priceDiscovery.update(adCallId = report.adCallId, requestedPrice = pdRequested,
                result = FillPrice(pdEcpm))
        }

        // Any external loss restarts both no-fill budgets, even when nothing was reported.
        totalLoadCount = 0
        noFillStreakCount = 0
    }

    private fun log(message: String) {
        TreeRegistry.nullTree.`internal`("mediation").debug("$logId $message")
    }

    private fun logEcpmClamp(op: String, field: String, before: BigDecimal?, after: BigDecimal?,
                             id: String, suffix: String) {
        // A null paired with a value counts as a change. Two values are compared with compareTo,
        // so 1.0 and 1.00 count as equal.
        val changed = if (before == null || after == null) before != after
                      else before.compareTo(after) != 0
        if (changed) {
            log("$op: $id, ecpmUpdateCap clamped ${field} ${before.formatPrice()} -> ${after.formatPrice()}$suffix")
        }
    }

    /**
     * Drop a draining child from the pool and fire its callback once it owns no pending load
     * and none of its loaded ads are still in a non-terminal state.
     */
    private fun pruneIfDrained(childId: String) {
        // Only draining children can be pruned. Live children and unknown ids return here.
        val child = fallbackPool[childId] ?: return
        if (childPool.pendingJobs.containsKey(childId)) return
        if (child.loadedAds().any { !it.stateFlow.value.isTerminal }) return
        log("pruneIfDrained: draining child $childId fully drained, dropping")
        fallbackPool = fallbackPool - childId
        // The callback fires only after the child is removed, and only from the single place that
        // removes it.
        onDrainingChildDrained(childId)
    }

    /** Counts a no-fill: the generic streak always, the small streak only at or below epsilon. */
    private fun recordNoFill(requestedPrice: BigDecimal?) {
        // Example, with epsilon 0.10: a no-fill at 0.05 bumps both streaks. One at 0.50 bumps the
        // generic streak and resets the small one to 0. A null price also resets the small one.
        noFillStreakCount += 1
        val smallNoFill = requestedPrice != null && requestedPrice <= configuration.noFillEpsilon
        if (smallNoFill) ++totalLoadCount else totalLoadCount = 0
    }

    /** Samples the interval since the previous show and logs it with the updated EMA. */
    private fun trackShowInterval() {
        val cfg = configuration
        // A null sample means there was nothing to record, and nothing is logged.
        val sample = showIntervalTracker.sampleCurrentInterval(cfg) ?: return
        val intervalSecs = sample.intervalSecs
        val discarded = sample.discarded
        val emaSecs = sample.emaSecs
        val orL = if (discarded) ", over max, skipped" else ""
        log("showInterval: interval=${intervalSecs}s$orL, ema=${emaSecs}s")
    }

    /** Snapshot [params] as the current fill target and reset the per-load window. */
    private fun applyLoadParams(params: AdLoadParameters) {
        // The old watcher is unregistered first, so only the latest parameters' activity can post
        // HostActivityDestroyed.
        lifecycleHandle?.unregister()
        val activity = params.getActivity()
        lifecycleHandle = if (activity != null) {
            // The watcher posts an event rather than touching state. It captures
            // params.loadActivity so the handler can check identity.
            ActivityDestroyWatcher(activity) { events.trySend(HostActivityDestroyed(params.loadActivity)) }
        } else {
            null
        }
        val challenge = params.challengeFloor
        val floor = params.floorPrice
        // Without an external floor the publisher floor is used, unless it is a challenge floor.
        loadParams = params.copy(
            externalFloorPrice = params.externalFloorPrice ?: if (!challenge) floor else null
        )
        // The publisher floor and challenge flag are set again from the applied parameters, so a
        // Boost refreshes them too.
        publisherFloor = floor ?: BigDecimal.ZERO
        challengeFloor = challenge
        // The new parameters get full no-fill budgets and no inherited failure reason.
        totalLoadCount = 0
        noFillStreakCount = 0
        lastError = null
    }

    private fun hasPendingResult(): Boolean = pendingResult != null

    private fun activityDestroyedError() = SiriusError(
        code = ErrorCode.INTERRUPTED,
        message = "load activity destroyed"
    )

    // Does nothing when no caller is waiting.
    private fun failPending(error: SiriusError) {
        pendingResult?.let {
            log("resolved: failed, error=${error}")
            it.complete(Failure(error))
            pendingResult = null
        }
    }

    private fun resolveLoaded(loadedAd: LoadedAd) {
        // With floor-loss enabled, a non-priority ad below the load() floor is reported as NoFill.
        val ecpm = ecpmOf(loadedAd) ?: loadedAd.requestedPrice
        val isPriorityAd = loadedAd.isPriceFixed
        val floorLoss = configuration.floorLoss
        // Example: with a publisher floor of 2.00, a non-priority ad at eCPM 1.50,
        // canReturnBelowFloor false and no challenge floor, the caller fails with NO_FILL while
        // the ad stays cached.
        if (floorLoss.enabled && !floorLoss.canReturnBelowFloor &&
            !isPriorityAd && !challengeFloor && publisherFloor.signum() > 0 && ecpm != null && ecpm < publisherFloor) {
            log("floorLoss: ad ${loadedAd.ownerAdCallId} at ${ecpm.formatPrice()} is below the load() floor ${publisherFloor.formatPrice()}, reporting NoFill instead")
            failPending(noChildrenFilledError())
            return
        }
        val adInfo = loadedAd.adInfo
        pendingResult?.let {
            log("resolved: loaded")
            it.complete(Success(adInfo))
            pendingResult = null
        }
    }

    // The result is for logging only. Its labels differ from the field names, for example
    // intervalTicks is printed as maxConcurrent, so search logs by label.
    private fun describeState(): String {
        val children = configuration.childrenById.size
        val draining = fallbackPool.size
        val slots = configuration.slotCount
        val intervalTicks = configuration.intervalTicks
        val tradingInterval = configuration.interval.toString()
        val sigma = configuration.sigma
        val k = configuration.scaleFactor
        val emaAlpha = configuration.decayFactor
        val emaMax = (configuration.maxSampleSecs)
        val epsilon = configuration.noFillEpsilon.formatPrice()
        val minBid = configuration.minBidCount
        val maxBid = configuration.maxBidCount
        val bidFloor = configuration.bidFloor.formatPrice()
        val updateOn = configuration.updateOn
        val minFreeSlots = configuration.minFreeCacheSlots
        val externalLossFloorFactor = configuration.floorFactor
        val floorLossPolicy = configuration.floorLoss

        return "children=$children, draining=$draining, capacity=$slots, " +
            "maxConcurrent=$intervalTicks, timeoutGrace=$tradingInterval, " +
            "timeoutGraceSigma=$sigma, timeoutGraceEmaFactor=$k, " +
            "timeoutGraceEmaAlpha=$emaAlpha, timeoutGraceEmaMax=$emaMax, " +
            "epsilon=$epsilon, sleepAfterNoFills=$minBid/$maxBid, " +
            "mSFPT=$bidFloor, updateOn=$updateOn, " +
            "minFreeCacheSlots=$minFreeSlots, externalLossFloorFactor=$externalLossFloorFactor, " +
            "floorLoss=$floorLossPolicy"
    }

    // Launches child loads one pass at a time until it hits a stop condition. The stops are:
    // shutdown, a pending clear, no parameters, no children, background, a cached priority ad, a
    // full cache, exhausted streaks, an active grace timer, the concurrency cap, or no pick from
    // price discovery. Each stop that means the cache cannot grow also answers a waiting caller
    // from cache, or fails it.
    private fun startNewLoad() {
        if (shutdown) {
            return
        }
        if (pendingLoads.get() != 0) {
            log("startNewLoad: clear pending, not launching")
            return
        }

        // Without parameters there is nothing to launch; a waiting caller may still be answered.
        if (loadParams == null) {
            resolvePendingAtGiveUp()
            return
        }

        val pendingCalls = childPool.pendingJobs

        val cachedAdCount = cachedPoolCount()
        log("startNewLoad: pending=${pendingCalls.size}, cached=$cachedAdCount, cachedAds=${describeCache()}, capacity=${capacity()}, noFillStreaks=$totalLoadCount/$noFillStreakCount, graceActive=${graceTimerJob != null}")
        // With no live children the engine sleeps. Draining children are never launched from here,
        // but their cached ads can still serve the caller.
        if (configuration.childrenById.isEmpty()) {
            log("startNewLoad: no children configured")
            if (hasPendingResult()) {
                val cachedAd = bestCachedAd()
                if (cachedAd != null) {
                    log("resolvePendingAtGiveUp: serving from cache")
                    notificationHeld = false
                    resolveLoaded(cachedAd)
                } else {
                    failPending(lastError ?: noChildrenFilledError())
                }
            }
            state = AdCacheState.Sleeping
            return
        }

        // A successful launch loops back. With a positive interval, the timer just armed stops the
        // next pass at the grace check (LoadingGrace), so one child launches per grace period.
        // Without an interval, passes continue until the cap or another stop.
        while (loadParams != null) {
            if (pendingLoads.get() != 0) {
                log("startNewLoad: clear pending, not launching")
                return
            }
            if (!foreground) {
                log("startNewLoad: skipping, app backgrounded")
                // A held notification is released only once no probe is in flight.
                if (notificationHeld) {
                    // pendingCalls is childPool.pendingJobs itself, so this sees requests launched
                    // earlier in the same call.
                    if (pendingCalls.isNotEmpty()) {
                        log("releaseHeldNotification: stays held, ${pendingCalls.size} probe(s) in flight")
                    } else {
                        notificationHeld = false
                        if (hasPendingResult()) {
                            val market = bestCachedAd()
                            if (market == null) {
                                log("releaseHeldNotification: nothing cached any more, nothing to release")
                            } else {
                                log("releaseHeldNotification: parking with no probe in flight, reporting the held ad")
                                resolveLoaded(market)
                            }
                        }
                    }
                }
                state = AdCacheState.Backgrounded
                return
            }

            // A cached priority ad blocks new loads until it is consumed.
            val singleCachedAds = collectCachedAds()
            // Any cached priority ad stops new launches; the caller is served it through
            // bestCachedAd.
            if (singleCachedAds.isNotEmpty() && singleCachedAds.any { it.second.isPriceFixed }) {
                log("startNewLoad: priority ad in cache, no new loads until consumed")
                if (hasPendingResult()) {
                    val cachedAd = bestCachedAd()
                    if (cachedAd != null) {
                        log("resolvePendingAtGiveUp: serving from cache")
                        notificationHeld = false
                        resolveLoaded(cachedAd)
                    } else {
                        failPending(lastError ?: noChildrenFilledError())
                    }
                }
                state = AdCacheState.Sleeping
                return
            }

            val cachedCount = cachedPoolCount()
            val cap = capacity()

            // cachedCount counts children that hold ads. Example: capacity 3 with two children
            // holding ads still allows one more launch.
            if (cachedCount >= cap) {
                log("startNewLoad: skipping, cache at capacity")
                if (hasPendingResult()) {
                    val cachedAd = bestCachedAd()
                    if (cachedAd != null) {
                        log("resolvePendingAtGiveUp: serving from cache")
                        notificationHeld = false
                        resolveLoaded(cachedAd)
                    } else {
                        failPending(lastError ?: noChildrenFilledError())
                    }
                }
                state = AdCacheState.Sleeping
                return
            }

            // Example: with minBidCount 3, launching stops once the small streak reaches 3, until
            // a fill, new parameters, an external loss or clear resets it.
            val smallStreakBelowLimit = totalLoadCount < configuration.minBidCount
            val genericStreakBelowLimit = noFillStreakCount < configuration.maxBidCount
            if (!smallStreakBelowLimit || !genericStreakBelowLimit) {
                log("startNewLoad: skipping, no-fill streaks exhausted " +
                    "(small=$totalLoadCount/${configuration.minBidCount}, " +
                    "epsilon=${configuration.noFillEpsilon.formatPrice()}, " +
                    "generic=$noFillStreakCount/${configuration.maxBidCount})")
                if (hasPendingResult()) {
                    val cachedAd = bestCachedAd()
                    if (cachedAd != null) {
                        log("resolvePendingAtGiveUp: serving from cache")
                        notificationHeld = false
                        resolveLoaded(cachedAd)
                    } else {
                        failPending(lastError ?: noChildrenFilledError())
                    }
                }
                state = AdCacheState.Sleeping
                return
            }

            // Waiting out the grace period leaves the engine in LoadingGrace. Its GraceExpired
            // event resumes the loop.
            if (graceTimerJob != null) {
                log("startNewLoad: skipping, grace timer active")
                state = AdCacheState.LoadingGrace
                return
            }

            val maxConcurrent = configuration.cacheSize
            // The cap counts only requests in flight, not cached ads.
            if (pendingCalls.size >= maxConcurrent) {
                log("startNewLoad: skipping, max concurrent calls reached ($maxConcurrent)")
                state = AdCacheState.Loading
                return
            }

            val pdContext = childPool.makePriceDiscoveryContext(
                configuration.childrenById, fallbackPool)
            log("makePriceDiscoveryContext: context=$pdContext")
            // Price discovery gets the publisher floor along with the context, and may return no
            // call at all.
            val picked = configuration.priceDiscovery.nextPrice(pdContext, publisherFloor)
            if (picked == null) {
                log("startNewLoad: no ad call available (pending=${pendingCalls.size})")
                if (pendingCalls.isEmpty() && hasPendingResult()) {
                    val cachedAd = bestCachedAd()
                    if (cachedAd != null) {
                        log("resolvePendingAtGiveUp: serving from cache")
                        notificationHeld = false
                        resolveLoaded(cachedAd)
                    } else {
                        // The failure reason is the last no-fill error first, then the first live
                        // child's blockedError, then a generic no-fill error.
                        failPending(lastError ?: configuration.childrenById.values
                            .firstNotNullOfOrNull { it.state.value.blockedError } ?: noChildrenFilledError())
                    }
                }
                // With requests still in flight the engine stays Loading, because their results
                // will wake it.
                state = if (pendingCalls.isNotEmpty()) {
                    AdCacheState.Loading // An in-flight child will free a slot.
                } else {
                    AdCacheState.Sleeping
                }
                return
            }

            val (adCall, pickedPrice) = picked
            val callType = adCall.callType
            val childId = adCall.callId
            // A DirectPriceCall price is used as picked: no cap and no floor for the loader.
            val selection: RequestPrice = if (callType is DirectPriceCall) {
                RequestPrice(pickedPrice, null, false)
            } else {
                val updateCap = configuration.ecpmUpdateCap
                // Other non-AdMobPro call types get the capped price, with no floor passed to the
                // loader.
                if (callType !is AdMobProCallType) {
                    val capped = capPrice(pickedPrice, updateCap, childId, "price picked by price discovery")
                    logEcpmClamp("makeSelection", "price", pickedPrice, capped, adCall.callId, "")
                    RequestPrice(capped, null, false)
                } else {
                    val floorPrice = publisherFloor
                    val minimumPrice = configuration.bidFloor
                    // A pick below bidFloor is sent as zero and flagged belowThreshold, so the
                    // loader gets no floor.
                    val rounded = if (minimumPrice != null && pickedPrice < minimumPrice) {
                        RequestPrice(BigDecimal.ZERO, null, true)
                    } else {
                        // Without a publisher floor the price snaps to the ladder step of its range.
                        val value = if (floorPrice.signum() <= 0) {
                            // With no publisher floor, the price snaps to the step of the first
                            // tier whose bound exceeds it. Example, with a step of 0.25: 1.37 /
                            // 0.25 = 5.48 rounds to 5, which gives 1.25. A pick of 0.10 gives 0.00
                            // and no loader floor.
                            val step = PriceTiers.TIERS.firstOrNull { pickedPrice < it.first }?.second
                                ?: PriceTiers.LIMIT
                            pickedPrice.divide(step, 0, RoundingMode.HALF_UP).multiply(step)
                                .setScale(2, RoundingMode.HALF_UP)
                        } else {
                            // With a publisher floor set, the price is only rounded to cents, so
                            // 1.234 becomes 1.23.
                            pickedPrice.setScale(2, RoundingMode.HALF_UP)
                        }
                        RequestPrice(value, if (value.signum() > 0) value else null, false)
                    }
                    val roundedFloor = rounded.floorForLoader
                    if (rounded.belowThreshold) {
                        log("makeSelection: $childId, price=${pickedPrice.formatPrice()} below mSFPT=" +
                            "${minimumPrice.formatPrice()}, not setting floor price on ad call, " +
                            "reporting price=0 to price discovery")
                    } else if (roundedFloor == null) {
                        log("makeSelection: $childId, price=${pickedPrice.formatPrice()}" +
                            " rounded to 0, not setting floor price on ad call")
                    } else if (rounded.requestedPrice.compareTo(pickedPrice) != 0) {
                        log("makeSelection: $childId, floorPrice=${publisherFloor.formatPrice()}, " +
                            "${pickedPrice.formatPrice()} -> ${rounded.requestedPrice.formatPrice()}")
                    }
                    val capped = capPrice(rounded.requestedPrice, updateCap, childId, "price picked by price discovery")
                    logEcpmClamp("makeSelection", "price", rounded.requestedPrice, capped, adCall.callId, "")
                    // The loader floor follows the capped price. It stays null when rounding left
                    // nothing to set.
                    rounded.copy(requestedPrice = capped, floorForLoader = if (roundedFloor != null) capped else null)
                }
            }

            log("startNewLoad: selected $childId, price=${selection.requestedPrice.formatPrice()}")
            // Only live children are launched; a pick naming a draining child is recorded as a
            // no-fill.
            val child = configuration.childrenById[childId]
            val requestedPrice = selection.requestedPrice
            if (child == null) {
                log("enqueue: no child for $childId")
                // This records a no-fill and lets the loop pick again with the updated streaks.
                recordNoFill(requestedPrice)
            } else {
                val params = loadParams
                if (params != null) {
                    // The loop goes round again without launching, so price discovery is asked for
                    // a fresh pick.
                    if (!childPool.isSelectable(childId, child, child.loadedAds())) {
                        log("enqueue: $childId no longer selectable, re-picking")
                    } else {
                        // Ads already cached before this load; the observer looks for a new one.
                        val knownAds = child.loadedAds().toHashSet()
                        val target = adCall.outputExt
                        val group = target as? AdMobProGroup
                        val groupDescription = if (group != null) {
                            ", mediationGroup='${group.mediationGroupId}'@${group.mediationGroupPrice.formatPrice()}"
                        } else {
                            ""
                        }
                        val floor = selection.floorForLoader
                        log("enqueue: $childId, callType=${adCall.callType}, floor=${floor.formatPrice()}$groupDescription")
                        val extras = configuration.priceDiscovery.makeEventData(target)
                        val ceil = target as? AdMobCeil
                        // The load returns a generation id. observeLoad waits for exactly that
                        // generation.
                        val loadId = child.load(params.copy(
                            floorPrice = floor,
                            floorPriceEventData = extras.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
                            adMobWaterfallCeil = ceil?.ceil,
                            adMobProMediationGroupId = group?.mediationGroupId,
                            adMobProMediationGroupPrice = group?.mediationGroupPrice,
                            requestedEcpm = requestedPrice
                        ))
                        // The observer is created lazily so that its PendingRequest is stored, and
                        // the duplicate check has passed, before it runs.
                        val observerJob = scope.launch(start = CoroutineStart.LAZY) {
                            observeLoad(childId, child, knownAds, loadId)
                        }
                        check(!pendingCalls.containsKey(childId)) { "Cannot acquire $childId: already launched" }
                        pendingCalls[childId] = PendingRequest(childId, requestedPrice, observerJob)
                        observerJob.start()

                        // A grace timer is armed only for a positive configured interval;
                        // otherwise the loop keeps launching.
                        if ((configuration.interval ?: Duration.ZERO) > Duration.ZERO) {
                            graceTimerJob?.cancel()
                            // The new epoch marks this timer; any event from an older one becomes
                            // stale.
                            val epoch = graceEpoch + 1L
                            graceEpoch = epoch
                            val cfg = configuration
                            val ema = showIntervalTracker.emaSeconds(cfg)

                            // Grace derived from the show-interval EMA, kept within [0.5, 3] x the preset.
                            val preset = cfg.interval ?: Duration.ZERO
                            var base = preset
                            val emaFactor = cfg.scaleFactor
                            if (emaFactor != null) {
                                val slots = cfg.slotCount
                                if (slots != 0) {
                                    // Example: with emaFactor 2.0, an EMA of 30 s and 3 slots, the
                                    // result is 20 s. Against a preset of 10 s this is kept within
                                    // [5 s, 30 s], so 20 s is used. An EMA of 60 s would give 40
                                    // s, capped to 30 s.
                                    val derivedSeconds = emaFactor * ema / slots
                                    // NaN, infinite, zero or negative results fall back to the
                                    // preset, with a warning.
                                    val usable = derivedSeconds.isFinite() && derivedSeconds > 0.0 &&
                                        !derivedSeconds.toDuration(DurationUnit.SECONDS).isInfinite()
                                    if (usable) {
                                        base = derivedSeconds.toDuration(DurationUnit.SECONDS)
                                            .coerceIn(preset * 0.5, preset * 3.0)
                                    } else {
                                        val presetStr = (preset)
                                        val message = "EMA-derived timeoutGrace is not a usable duration (factor=" +
                                            "$emaFactor, ema=${ema}s, capacity=$slots); using preset $presetStr"
                                        TreeRegistry.nullTree.`internal`("yo")
                                            .warn("[LordeTor_TimeoutGraceEma] ".plus(message))
                                    }
                                }
                            }

                            // Log-normal jitter of the grace, truncated to +/-50% of the base.
                            val sigma = configuration.sigma
                            // Without sigma the base is used unjittered.
                            val duration = if (sigma == null) {
                                base
                            } else {
                                var seconds = base.toDouble(DurationUnit.SECONDS)
                                if (JitterMath.isValidPercent(0.5, "maxPercent")) {
                                    if (sigma.isFinite() && sigma > 0.0) {
                                        val bounds = JitterMath.bounds(seconds, 0.5, 0.5)
                                        if (bounds != null) {
                                            val low = bounds.first.toDouble()
                                            val high = bounds.second.toDouble()
                                            // This is inverse-CDF sampling of a log-normal factor
                                            // truncated to [0.5, 1.5]. Example: with sigma 0.5, z
                                            // ranges between ln(0.5)/0.5 ≈ -1.39 and ln(1.5)/0.5 ≈
                                            // 0.81, so exp(sigma·z) stays within 0.5 to 1.5 times
                                            // the base.
                                            val upperZ = ln(1.5) / sigma
                                            val lowerP = NormalDistribution.cdf(ln(0.5) / sigma)
                                            val upperP = NormalDistribution.cdf(upperZ)
                                            // A zero draw is rejected, so p is strictly above
                                            // lowerP.
                                            var uniform = Random.nextDouble()
                                            while (uniform <= 0.0) {
                                                uniform = Random.nextDouble()
                                            }
                                            val p = (upperP - lowerP) * uniform + lowerP
                                            val z = if (p <= 0.0) {
                                                Double.NEGATIVE_INFINITY
                                            } else if (p >= 1.0) {
                                                Double.POSITIVE_INFINITY
                                            } else {
                                                NormalDistribution.quantile(p)
                                            }
                                            // The clamp to the bounds from JitterMath also guards
                                            // the infinite z cases.
                                            seconds = (exp(sigma * z) * seconds).coerceIn(low, high)
                                        }
                                    } else {
                                        JitterMath.warn("sigma must be finite and > 0, got $sigma; returning input unchanged")
                                    }
                                }
                                seconds.toDuration(DurationUnit.SECONDS)
                            }

                            val durationStr = (duration)
                            val baseStr = (base)
                            val configuredStr = (configuration.interval)
                            val logCfg = configuration
                            val logSigma = logCfg.sigma
                            val logEma = showIntervalTracker.emaSeconds(logCfg)
                            log("startGraceTimer: duration=$durationStr, base=$baseStr, configured=$configuredStr" +
                                ", sigma=$logSigma, emaFactor=${logCfg.scaleFactor}, ema=${logEma}s, epoch=$epoch")
                            // The timer posts GraceExpired through the channel, so resuming
                            // happens inside handle.
                            graceTimerJob = scope.launch {
                                delay(duration)
                                events.send(GraceExpired(epoch))
                            }
                        }
                        // Each launch leaves the state at Loading until the next pass decides
                        // otherwise.
                        state = AdCacheState.Loading
                    }
                }
            }
        }
        log("startNewLoad: parameters dropped mid-loop")
        state = AdCacheState.Sleeping
    }

    // Wakes only from Sleeping. LoadingGrace stays until its timer fires, because startNewLoad
    // stops at the grace check.
    private fun wakeAndLoad() {
        if (shutdown) return
        if (state == AdCacheState.Sleeping) state = AdCacheState.Loading
        startNewLoad()
    }

    private fun noChildrenFilledError() = SiriusError(
        code = ErrorCode.NO_FILL,
        message = "no children filled"
    )

    /** Fill price as eCPM (per mille), when positive. */
    private fun ecpmOf(loadedAd: LoadedAd): BigDecimal? = loadedAd.fillPrice
        ?.takeIf { it.signum() > 0 }
        ?.movePointRight(3)
}

/** Where the engine stands between loads. */
internal enum class AdCacheState { Initialized, Sleeping, LoadingGrace, Loading, Backgrounded }

/** What a load's floor loss leads to: nothing, holding the probe, or reporting the loss. */
private enum class FloorLossAction { NONE, HOLD_ONLY, FIRE }

/** A loaded ad whose state the engine follows until it is released. */
private class AdSession(val ad: LoadedAd, private val stateJob: Job, private val releaseJob: Job) {
    /**
     * Both jobs are cancelled together: the state watcher with its session collector, and the
     * release tracker.
     */
    fun cancel() {
        stateJob.cancel()
        releaseJob.cancel()
    }
}
