/*
 * Runs a composite ad call that turns a config into child ad calls, a price-discovery strategy and
 * cache settings, and hands them to an event-driven AdCacheEngine. Public callbacks (load,
 * reconfigure, show, clearing, value reports, banner size, shutdown) become events sent to the
 * engine, and doLoad then waits on a deferred carried inside the Load event. buildCacherState
 * resolves the children through the registry and keeps dropped children that are still draining.
 * Under lock3 it swaps config, adCalls and aggregatedChildren together and republishes the
 * children. createYieldConfig reuses the cached price discovery while its inputs match, and
 * otherwise rebuilds it for the configured strategy. The engine calls back onDrainingChildDrained
 * when a retained child finishes, and that child then leaves the aggregation.
 */
package adcall2

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.event.AdCacheEngine
import ads.event.BannerAdSizeChanged
import ads.event.Boost
import ads.event.DrainEvent
import ads.event.ExternalLoss
import ads.event.ExternalLossConfig
import ads.event.FloorLossConfig
import ads.event.Load
import ads.event.Reconfigure
import ads.event.StopEvent
import ads.event.TickEvent
import ads.event.YieldConfig
import ads.load.AdCall
import ads.load.AdCallKey
import ads.load.AdCallRegistry
import ads.load.AdLoadParameters
import ads.load.LoadingPhase
import adcall.LoadedAd
import ads.model.BannerSize
import admob.pricing.AdMobDynamicPriceDiscovery
import admob.pricing.AdMobProCallType
import admob.pricing.AdMobProPriceDiscovery
import admob.pricing.AdMobWfPoints
import admob.pricing.DynamicPriceDiscovery
import admob.pricing.FixedCall
import admob.pricing.FixedPriceDiscovery
import admob.pricing.MediationGroup
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscovery
import admob.pricing.PriceDiscoveryStore
import admob.pricing.UnpricedCall
import app.ads.events.AdEventForwarder
import app.json.JsonSerializer
import com.squareup.moshi.Types
import app.lifecycle.util.AppLifecycleProvider
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.AdAdapterCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.AnsAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.Auction2AdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.Auction2ParallelAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.HbAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.LordeTorAdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.elvelin.mediation.config.adcall.cacher.HybridDynamicConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import logging.TagLogger
import ads.config.UpdateOn as MediationMode
import adcall.mode.AdCallMode
import lordetor.ColdMode
import lordetor.HybridDynamicPriceDiscovery
import lordetor.HybridFixedPriceDiscovery
import lordetor.HybridPriceDiscovery
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

/**
 * When priceDiscoveryOverride is non-null, it replaces every built strategy, and the
 * priceDiscovery cache is never filled.
 */
internal class LordeTorCacher(
    val key: AdCallKey,
    initialConfig: LordeTorAdCallConfig,
    val adCallRegistry: AdCallRegistry,
    appLifecycleProvider: AppLifecycleProvider,
    val priceDiscoveryStateStore: PriceDiscoveryStore,
    scope: CoroutineScope,
    val priceDiscoveryOverride: PriceDiscovery? = null,
) : AdCallComposite(key.adCallId, scope) {

    // Last built price discovery together with the inputs it was built from.
    internal var priceDiscovery: Pair<DiscoveryCacheKey, PriceDiscovery>? = null

    /**
     * Guards the joint update of config, adCalls and aggregatedChildren, and the setChildren call
     * that follows, in both buildCacherState and onDrainingChildDrained.
     */
    val lock3 = Any()
    /**
     * Volatile so that reads outside lock3 still see the latest list published under the lock.
     */
    @Volatile var adCalls: List<AdCall> = emptyList()
    @Volatile var aggregatedChildren: Map<String, AdCall> = emptyMap()
    /**
     * The first eight characters of a random UUID. It tags this instance in the engine log id and
     * is stamped onto Load and Boost parameters.
     */
    val cacherId: String = UUID.randomUUID().toString().take(8)
    @Volatile var config: LordeTorAdCallConfig = initialConfig
    /**
     * Declared after every field that buildCacherState touches (lock3, adCalls,
     * aggregatedChildren, priceDiscovery, config), because initialSnapshot runs buildCacherState
     * during construction. Moving this above them would make the first build read uninitialised
     * fields.
     */
    val engine = AdCacheEngine(
        parentScope = scope,
        appLifecycleProvider = appLifecycleProvider,
        initialSnapshot = buildCacherState(initialConfig),
        logId = "${key}, cacherId=$cacherId",
        onDrainingChildDrained = ::onDrainingChildDrained,
        showIntervalSampleSource = AdEventForwarder(this),
    )

    /**
     * Called by the engine when a retained child has drained. Ids that are not aggregated
     * (unknown, already removed, or dropped by a later reconfigure) are ignored, so a repeated
     * callback does nothing.
     */
    private fun onDrainingChildDrained(childId: String) {
        synchronized(lock3) {
            if (aggregatedChildren.containsKey(childId)) {
                aggregatedChildren = aggregatedChildren - childId
                TagLogger("mediation")
                    .a("$key draining child $childId fully drained, dropped from cache aggregation")
                // Republishes the remaining draining children first, then the active ones, with
                // tearDown false, matching the order used in buildCacherState.
                setChildren(aggregatedChildren.values + adCalls, tearDown = false)
            }
        }
    }

    override fun dispatchEvent(event: BannerSize) {
        // Fire-and-forget: the trySend result is not checked, so the size change is simply lost if
        // the engine refuses the event.
        engine.events.trySend(BannerAdSizeChanged(event))
    }

    override fun reconfigure(newConfig: AdCallConfig) {
        // A config of another type throws IllegalArgumentException before any state is touched.
        require(newConfig is LordeTorAdCallConfig) {
            "LordeTorAdCall $adCallId cannot be reconfigured with ${newConfig::class.simpleName}"
        }
        // This updates config, adCalls and aggregatedChildren immediately, while the engine only
        // sees the new state once it takes the Reconfigure event. If the build throws, for example
        // on a missing strategy block, nothing is sent and the old fields remain.
        val state = buildCacherState(newConfig)
        engine.events.trySend(Reconfigure(state))
        TagLogger("mediation").a("$key reconfigured (${newConfig.children.size} children)")
    }

    override fun onShowRequested() {
        engine.events.trySend(DrainEvent)
    }

    /**
     * A null value is forwarded unchanged inside ExternalLoss.
     */
    override fun reportValue(value: BigDecimal?) { engine.events.trySend(ExternalLoss(value)) }

    override suspend fun doLoad(parameters: AdLoadParameters): LoadOutcome {
        // The engine is expected to complete this deferred once it handles the Load event. doLoad
        // suspends until then.
        val completer = CompletableDeferred<LoadOutcome>()
        // Stamp the configured floor and this cacher's id onto the load parameters.
        val parameters = parameters.withFloorPrice(config.floorPrice).copy(cacherId = cacherId)
        val event = Load(parameters, completer)
        // If the event cannot be queued, the load fails at once with INTERRUPTED rather than
        // waiting on a deferred that nothing would complete.
        if (engine.events.trySend(event).isFailure) {
            completer.complete(Failure(SiriusError(ErrorCode.INTERRUPTED, "cacher engine is shut down")))
        }
        return completer.await()
    }

    // Counts the tick as pending until the engine accepts it.
    override fun onClearing() {
        // The increment happens before the send, so the pending count already includes this tick
        // when the engine picks it up. A rejected send undoes the increment so the count is not
        // left inflated.
        engine.pendingLoads.incrementAndGet()
        if (engine.events.trySend(TickEvent).isFailure)
            engine.pendingLoads.decrementAndGet()
    }

    /**
     * A coalesced load only sends a Boost event tagged with this cacher's id. It gets no deferred,
     * so nothing waits on it.
     */
    override fun onLoadCoalesced(parameters: AdLoadParameters) { engine.events.trySend(Boost(parameters.copy(cacherId = cacherId))) }

    override fun onShutdown() {
        engine.events.trySend(StopEvent)
    }

    /**
     * Builds the children from the config in order, then merges them with the previous ones under
     * lock3. Calling it also publishes the result: the fields and the superclass children change
     * before the returned YieldConfig reaches the engine.
     */
    fun buildCacherState(config: LordeTorAdCallConfig): YieldConfig {
        val children = LinkedHashMap<String, AdCall>()
        val pdAdCalls = LinkedHashMap<String, PdAdCall>()
        val adCallList = ArrayList<AdCall>()

        // The index counts every configured entry, including disabled ones skipped below, so
        // positional ids stay tied to the config position. For example, with adCallId x, the third
        // entry gets x/2 even if the first is disabled.
        config.children.forEachIndexed { index, childConfig ->
            val strategy = config.priceDiscoveryConfig.strategy
            val resolved: ResolvedChild? = when (childConfig) {
                is AdAdapterCallConfig -> {
                    val adCell = childConfig.adapter
                    // Disabled adapters are skipped entirely. They get no ad call, no pricing
                    // entry and no id.
                    if (!adCell.enabled) return@forEachIndexed
                    val childKey = AdCallKey(key.adUnitId, key.adUnitType, adCell.id)
                    val adCall = adCallRegistry.getOrCreate(childKey, childConfig)
                    // Under ADMOB_PRO every adapter child is priced as AdMobProCallType. Otherwise
                    // a configured floorPrice makes it a FixedCall, and no floor leaves it an
                    // UnpricedCall.
                    val pdCall = PdAdCall(
                        callId = adCell.id,
                        callType = if (strategy == AdCallMode.ADMOB_PRO) {
                            AdMobProCallType
                        } else {
                            childConfig.floorPrice?.let { FixedCall(it) } ?: UnpricedCall
                        },
                        inputExt = parseWaterfallPricePoints(childConfig.adapter),
                    )
                    // Adapter children are keyed by the adapter id, not by position. If two
                    // children share an id, the maps keep the later one while adCallList holds
                    // both.
                    ResolvedChild(adCell.id, adCall, pdCall)
                }

                is LordeTorAdCallConfig -> {
                    // Nested composite children have no adapter id and no floor, so they get a
                    // positional id and are always unpriced.
                    val childId = "$adCallId/$index"
                    ResolvedChild(
                        id = childId,
                        adCall = adCallRegistry.getOrCreate(
                            AdCallKey(key.adUnitId, key.adUnitType, childId), childConfig,
                        ),
                        pdCall = PdAdCall(childId, UnpricedCall),
                    )
                }

                is Auction2AdCallConfig -> {
                    val childId = "$adCallId/$index"
                    ResolvedChild(
                        id = childId,
                        adCall = adCallRegistry.getOrCreate(
                            AdCallKey(key.adUnitId, key.adUnitType, childId), childConfig,
                        ),
                        pdCall = PdAdCall(childId, UnpricedCall),
                    )
                }

                is Auction2ParallelAdCallConfig -> {
                    val childId = "$adCallId/$index"
                    ResolvedChild(
                        id = childId,
                        adCall = adCallRegistry.getOrCreate(
                            AdCallKey(key.adUnitId, key.adUnitType, childId), childConfig,
                        ),
                        pdCall = PdAdCall(childId, UnpricedCall),
                    )
                }

                is AnsAdCallConfig -> {
                    val childId = "$adCallId/$index"
                    ResolvedChild(
                        id = childId,
                        adCall = adCallRegistry.getOrCreate(
                            AdCallKey(key.adUnitId, key.adUnitType, childId), childConfig,
                        ),
                        pdCall = PdAdCall(childId, UnpricedCall),
                    )
                }

                is HbAdCallConfig -> {
                    val adCell = childConfig.loader
                    // Mirrors the adapter branch, using the loader settings instead of the adapter
                    // ones.
                    if (!adCell.enabled) return@forEachIndexed
                    val childKey = AdCallKey(key.adUnitId, key.adUnitType, adCell.id)
                    val adCall = adCallRegistry.getOrCreate(childKey, childConfig)
                    val pdCall = PdAdCall(
                        callId = adCell.id,
                        callType = if (strategy == AdCallMode.ADMOB_PRO) {
                            AdMobProCallType
                        } else {
                            childConfig.floorPrice?.let { FixedCall(it) } ?: UnpricedCall
                        },
                        inputExt = parseWaterfallPricePoints(childConfig.loader),
                    )
                    ResolvedChild(adCell.id, adCall, pdCall)
                }
            }

            if (resolved != null) {
                children[resolved.id] = resolved.adCall
                pdAdCalls[resolved.id] = resolved.pdCall
                adCallList.add(resolved.adCall)
            }
        }

        return synchronized(lock3) {
            // Children dropped from the config stay aggregated while they are still draining.
            val previousState = adCalls.associateBy { it.adCallId } + aggregatedChildren
            // A previous child is kept only if the new config no longer lists it and it is still
            // draining. For example, with old children A and B and new children A and C, B is
            // retained while it holds a live ad, otherwise it is dropped now.
            val retained = previousState.filterTo(LinkedHashMap()) { (childId, adCall) ->
                childId !in children && isStillDraining(adCall)
            }
            // Runs inside the lock, so the priceDiscovery cache is read and written by one build
            // at a time. If it throws, the assignments below never run.
            val state = createYieldConfig(config, children, pdAdCalls, retained)
            this.config = config
            this.adCalls = adCallList
            this.aggregatedChildren = retained
            // Retained children come first, then the new ones in config order.
            setChildren(retained.values + adCallList, tearDown = false)
            state
        }
    }

    /**
     * Converts one hybrid settings block into a HybridDynamicPriceDiscovery. keyName only labels
     * the error messages, so each caller can name the block it came from.
     */
    fun buildHybridStrategy(config: HybridDynamicConfig, keyName: String): HybridDynamicPriceDiscovery {
        // Any other coldMode, including null, falls back to DEFAULT.
        val coldMode = when (config.coldMode) {
            "ZERO_FIRST" -> ColdMode.ZERO_FIRST
            "SAFE_ZERO" -> ColdMode.SAFE_ZERO
            "EMA_SAFE_ZERO" -> ColdMode.EMA_SAFE_ZERO
            else -> ColdMode.DEFAULT
        }
        // Each required setting throws IllegalStateException naming the block and field when it is
        // absent.
        val startingPoint = config.startingPoint?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.p")
        val minBidPrice = config.minBidPrice?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.eA")
        val priceIncrement = config.priceIncrement?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.a")
        val maxCheckValue = config.maxCheckValue?.toInt()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.eF")
        val lossValue = config.lossValue?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.sFP")
        val maxLossRate = config.maxLossRate?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.lR")
        // Optional settings get fixed defaults: minPrice 0.01, waterfallDropoffFactor 0.1,
        // checkThreshold 0.0 and lossThreshold 0.3.
        val minPrice = config.minPrice ?: 0.01
        val priceStep = config.priceStep?.toDouble()
            ?: throw IllegalStateException("hybrid price discovery requires $keyName.pS")
        val waterfallDropoffFactor = config.waterfallDropoffFactor?.toDouble() ?: 0.1
        val checkThreshold = config.checkThreshold?.toDouble() ?: 0.0
        val lossThreshold = config.lossThreshold ?: 0.3
        // The arguments are positional, so their order must match the constructor parameter order
        // exactly.
        return HybridDynamicPriceDiscovery(
            coldMode,
            startingPoint,
            minBidPrice,
            priceIncrement,
            maxCheckValue,
            lossValue,
            config.successTimes,
            config.failureTimes,
            maxLossRate,
            priceStep,
            config.kValue,
            waterfallDropoffFactor,
            checkThreshold,
            lossThreshold,
            minPrice,
            key.adUnitId,
            priceDiscoveryStateStore,
        )
    }

    /**
     * Picks the price discovery (override, cached or rebuilt), then copies the cacher settings
     * into a YieldConfig, filling in defaults for unset values.
     */
    fun createYieldConfig(
        config: LordeTorAdCallConfig,
        adCalls: LinkedHashMap<String, AdCall>,
        pdAdCalls: LinkedHashMap<String, PdAdCall>,
        retainedChildren: LinkedHashMap<String, AdCall>,
    ): YieldConfig {
        val strategy: PriceDiscovery = priceDiscoveryOverride ?: run {
            // Reuse the previous price discovery while its inputs are unchanged.
            val childIds = pdAdCalls.keys.toList()
            val inputOverrides = buildPriceInputs(pdAdCalls)
            val pdConfig = config.priceDiscoveryConfig
            val cacheKey = DiscoveryCacheKey(pdConfig, childIds, inputOverrides)
            val cached = priceDiscovery
            // The key is compared with ==, so reuse depends on DiscoveryCacheKey equality.
            if (cached != null && cached.first == cacheKey) {
                cached.second
            } else {
                val oldStrategy = cached?.first?.pdConfig?.strategy
                if (oldStrategy != null) {
                    TagLogger("mediation").a("%s priceDiscovery: config changed, rebuilding", key)
                }
                val newStrategyType = pdConfig.strategy
                // State is cleared only when the strategy moves to a different state family.
                // Rebuilding within the same family leaves the previous state untouched.
                if (oldStrategy != null && oldStrategy.stateFamily() != newStrategyType.stateFamily()) {
                    TagLogger("mediation").a(
                        "%s priceDiscovery: state family changed %s -> %s, clearing state",
                        key,
                        oldStrategy.stateFamily(),
                        newStrategyType.stateFamily(),
                    )
                    cached!!.second.clearState()
                }

                var basePriceDiscovery: PriceDiscovery = when (newStrategyType) {
                    AdCallMode.FIXED -> {
                        // Uses fixedPoints when it is non-empty, and otherwise the child ids in
                        // config order. With neither, the strategy becomes NoOpPriceDiscovery.
                        val floors = pdConfig.fixedPoints
                            .takeIf { it.isNotEmpty() }
                            ?: pdAdCalls.keys.toList()
                        if (floors.isEmpty()) NoOpPriceDiscovery
                        else FixedPriceDiscovery(floors, floorPrices = buildPriceInputs(pdAdCalls))
                    }

                    // The probe flag is on only when delayColdProbe is exactly true. Null counts
                    // as false.
                    AdCallMode.DYNAMIC_SEARCH_POINTS -> DynamicPriceDiscovery(
                        searchPoints = pdConfig.searchPoints
                            ?: throw IllegalStateException("DYNAMIC_SEARCH_POINTS strategy requires searchPoints"),
                        defaultPrice = pdConfig.defaultPrice
                            ?: throw IllegalStateException("DYNAMIC_SEARCH_POINTS strategy requires defaultPrice"),
                        adUnitId = key.adUnitId,
                        stateStore = priceDiscoveryStateStore,
                        enabled = pdConfig.delayColdProbe == true,
                    )

                    AdCallMode.DYNAMIC_HYBRID -> {
                        val hybridConfig = pdConfig.hybridDynamic
                            ?: throw IllegalStateException("DYNAMIC_HYBRID strategy requires hDC config")
                        buildHybridStrategy(hybridConfig, "hDC")
                    }

                    AdCallMode.FIXED_HYBRID -> {
                        val fh = pdConfig.fixedHybrid
                            ?: throw IllegalStateException("FIXED_HYBRID strategy requires fHC config")
                        // The fixed-hybrid block is copied positionally into a HybridDynamicConfig
                        // so it goes through the same validation, with errors labelled fHC.
                        val hybrid = buildHybridStrategy(
                            HybridDynamicConfig(
                                fh.startingPoint, fh.minBidPrice, fh.priceIncrement, fh.maxCheckValue, fh.lossValue,
                                fh.successTimes, fh.failureTimes, fh.maxLossRate, fh.minPrice, fh.priceStep, fh.kValue,
                                fh.coldMode, fh.waterfallDropoffFactor, fh.checkThreshold, fh.lossThreshold,
                            ),
                            "fHC",
                        )
                        HybridFixedPriceDiscovery(
                            inner = hybrid,
                            snapPercent = fh.sortFactor ?: 0.0,
                            floorPrices = buildPriceInputs(pdAdCalls),
                        )
                    }

                    AdCallMode.UNIVERSAL_HYBRID -> {
                        val uh = pdConfig.universalHybrid
                            ?: throw IllegalStateException("UNIVERSAL_HYBRID strategy requires uHC config")
                        val fallbackSortFactor = uh.sortFactor ?: 0.0
                        val hybrid = buildHybridStrategy(
                            HybridDynamicConfig(
                                uh.startingPoint, uh.minBidPrice, uh.priceIncrement, uh.maxCheckValue, uh.lossValue,
                                uh.successTimes, uh.failureTimes, uh.maxLossRate, uh.minPrice, uh.priceStep, uh.kValue,
                                uh.coldMode, uh.waterfallDropoffFactor, uh.checkThreshold, uh.lossThreshold,
                            ),
                            "uHC",
                        )
                        // startWeightPercent falls back to sortFactor (default 0.0), and
                        // fixedSearchDepthOnNoFill defaults to 0.
                        HybridPriceDiscovery(
                            inner = hybrid,
                            startPercent = fallbackSortFactor,
                            startWeightPercent = uh.hybridLossThreshold ?: fallbackSortFactor,
                            fixedSearchDepthOnNoFill = uh.hybridCheckThreshold ?: 0,
                            floorPrices = buildPriceInputs(pdAdCalls),
                        )
                    }

                    AdCallMode.ADMOB_PRO -> {
                        val amp = pdConfig.adMobPro
                            ?: throw IllegalStateException("ADMOB_PRO strategy requires aMPC config")
                        // A missing or empty group list throws, and so does any group without a
                        // price.
                        val mediationGroups = amp.mediationGroups?.takeIf { it.isNotEmpty() }?.map {
                            MediationGroup(
                                id = it.id,
                                price = it.price ?: throw IllegalStateException("mediation group '${it.id}' requires pP"),
                            )
                        } ?: throw IllegalStateException("ADMOB_PRO strategy requires aMPC.mGs")
                        // Only enabled adapter children are checked. Loader-based children and
                        // disabled adapters are not required to carry mGK.
                        val mGKMissing = config.children.filterIsInstance<AdAdapterCallConfig>()
                            .map { it.adapter }
                            .filter { it.enabled && (it.params?.get("mGK") as String?).isNullOrBlank() }
                            .map { it.id }
                        check(mGKMissing.isEmpty()) {
                            "ADMOB_PRO strategy requires p.mGK on every ad call, missing on $mGKMissing"
                        }
                        val sortFactor = amp.sortFactor ?: 0.0
                        val hybrid = buildHybridStrategy(
                            HybridDynamicConfig(
                                amp.startingPoint, amp.minBidPrice, amp.priceIncrement, amp.maxCheckValue, amp.lossValue,
                                amp.successTimes, amp.failureTimes, amp.maxLossRate, amp.minPrice, amp.priceStep, amp.kValue,
                                amp.coldMode, amp.waterfallDropoffFactor, amp.checkThreshold, amp.lossThreshold,
                            ),
                            "aMPC",
                        )
                        // Floors for the inner hybrid come from the mediation group prices, not
                        // from the children's floors.
                        AdMobProPriceDiscovery(
                            mediationGroups = ArrayList(mediationGroups),
                            innerDiscovery = HybridPriceDiscovery(
                                inner = hybrid,
                                startPercent = sortFactor,
                                startWeightPercent = amp.hybridLossThreshold ?: sortFactor,
                                fixedSearchDepthOnNoFill = amp.hybridCheckThreshold ?: 0,
                                floorPrices = mediationGroups.associate { it.id to it.price },
                            ),
                        )
                    }
                }

                val attemptLimit = pdConfig.attemptLimit
                // Non-fixed strategies are wrapped with the attempt limit. The wrapped instance is
                // what gets cached, and since attemptLimit sits in the price config, changing it
                // triggers a rebuild.
                if (attemptLimit != null && newStrategyType !in FIXED_STRATEGIES) {
                    basePriceDiscovery = AdMobDynamicPriceDiscovery(basePriceDiscovery, attemptLimit)
                }

                priceDiscovery = Pair(cacheKey, basePriceDiscovery)
                basePriceDiscovery
            }
        }

        val cacherConfig = config.cacherConfig
        val maxWcp = cacherConfig.maxWcp
        val tickInterval = cacherConfig.tickSeconds.seconds
        val heapPct = cacherConfig.heapPct ?: 0.3
        // Matches on the entry key. An unknown or missing value falls back to BOTH.
        val mediationMode = MediationMode.entries.firstOrNull { it.key == cacherConfig.mediationMode }
            ?: MediationMode.BOTH
        // Defaults are 1 free cache slot and a floor factor of 1.05.
        val externalLossConfig = ExternalLossConfig(
            minFreeCacheSlots = cacherConfig.minFreeCacheSlots?.toInt() ?: 1,
            floorFactor = cacherConfig.floorFactor?.toDouble() ?: 1.05,
        )
        val floorLossDefaults = FloorLossConfig()
        // Each unset flag falls back individually to the default from a fresh FloorLossConfig.
        val floorLossConfig = FloorLossConfig(
            enabled = cacherConfig.floorLossEnabled ?: floorLossDefaults.enabled,
            skipWhileProbePending = cacherConfig.skipWhileProbePending ?: floorLossDefaults.skipWhileProbePending,
            canReturnBelowFloor = cacherConfig.canReturnBelowFloor ?: floorLossDefaults.canReturnBelowFloor,
        )
        // Several settings are passed under different names, such as cappedSw as noFillEpsilon,
        // retryLimit as minBidCount, bidStep as maxBidCount and enrichmentTimeout as
        // ecpmUpdateCap. An unset pendingKillTimer yields a null interval.
        return YieldConfig(
            adCalls,
            retainedChildren,
            pdAdCalls,
            strategy,
            maxWcp,
            cacherConfig.cacheSize,
            tickInterval,
            cacherConfig.lowerBound,
            cacherConfig.upperBound,
            heapPct,
            interval = cacherConfig.pendingKillTimer?.seconds,
            sigma = cacherConfig.sigma,
            noFillEpsilon = cacherConfig.cappedSw,
            minBidCount = cacherConfig.retryLimit,
            maxBidCount = cacherConfig.bidStep,
            bidFloor = cacherConfig.bidFloor,
            updateOn = mediationMode,
            ecpmUpdateCap = cacherConfig.enrichmentTimeout,
            externalLoss = externalLossConfig,
            floorLoss = floorLossConfig,
        )
    }

    companion object {
        // Strategies that are never wrapped with the attempt limit.
        private val FIXED_STRATEGIES: Set<AdCallMode> = setOf(
            AdCallMode.FIXED,
            AdCallMode.FIXED_HYBRID,
        )

        /**
         * The boxed Double class is used so Moshi parses the list as List<Double>.
         */
        private val WF_PRICE_POINTS_TYPE: Type =
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)

        /**
         * Keeps only FixedCall children, in their original order. For example, a with
         * FixedCall(1.5) and b with UnpricedCall give {a=1.5}.
         */
        fun buildPriceInputs(pdAdCalls: LinkedHashMap<String, PdAdCall>): Map<String, BigDecimal> =
            pdAdCalls.entries.mapNotNull { (id, pdAdCall) ->
                val price = (pdAdCall.callType as? FixedCall)?.floorPrice ?: return@mapNotNull null
                id to price
            }.toMap()

        // True while the child still holds a non-terminal ad or sits in the cache-entry phase.
        fun isStillDraining(adCall: AdCall): Boolean {
            // Any cached ad whose state is not terminal counts as still draining, whatever the
            // loading phase.
            val loadedAds = adCall.cache.value.collectLoadedAds()
            if (loadedAds.any { !(it as LoadedAd).stateFlow.value.isTerminal }) return true
            return adCall.state.value.phase is LoadingPhase
        }

        // `wCPs`: JSON list of doubles from the adapter parameters.
        fun parseWaterfallPricePoints(adapterConfig: AdAdapterConfig): AdMobWfPoints? {
            // A missing parameter gives null.
            val raw = adapterConfig.params?.get("wCPs") as String? ?: return null
            // A blank string, JSON that fails to parse, or an empty list all give null. For
            // example, "[0.5, 1.2]" gives points 0.5 and 1.2 as BigDecimal via valueOf, which
            // keeps their shortest decimal form.
            return raw.takeIf(CharSequence::isNotBlank)?.let { src ->
                runCatching { JsonSerializer.get().moshi.adapter<List<Double>>(WF_PRICE_POINTS_TYPE).fromJson(src) }
                    .getOrNull()
                    ?.takeIf(List<*>::isNotEmpty)
                    ?.map { BigDecimal.valueOf(it) }
                    ?.let(::AdMobWfPoints)
            }
        }
    }
}
