/*
 * Brings up the mobile ads SDK and builds and loads ad requests on top of it. initialize returns
 * early when sdkReady is set, adopts an SDK that already reports itself initialized, or else runs
 * bootSdk under the "gma" single-flight key; each successful path ends in
 * startSkippedMediatedNetworks. Privacy settings reach the SDK through AdStateStore.
 * applyRequestConfiguration registers them under the "privacy" key, and bootSdk takes them with
 * beginApply and passes them into the init config. Every loader switches to the main thread and
 * calls initialize, directly or through finishInit, before it loads anything.
 */
package admob

import adapter.init.SingleFlight
import ads.mediation.AdLoadInfo
import ads.mediation.AdRequestError as AdLoadError
import ads.mediation.AdErrorType as AdLoadErrorCode
import ads.mediation.LoadContext
import ads.mediation.PrivacyConfig
import ads.model.AdVendor
import ads.sdk.config.AdapterInitConfig
import ads.sdk.config.InitConfig
import ads.sdk.init.InitializationStatus as InitStatus
import ads.sdk.init.AdsSdkFacade as AdsSdkHolder
import adstate.AdStateStore
import android.content.Context
import android.os.Build
import android.os.Bundle
import app.raltetor.AdLogHelper.ADMOB_LOGGER
import app.raltetor.AdLogHelper.AD_MANAGER_LOGGER
import app.raltetor.adMobLogger
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.AdRequest2
import app.ads.suspend.AdRequestBuilderBase
import app.ads.suspend.ChildDirectedTreatmentTag
import app.ads.suspend.AdRequestBuilder as FullscreenRequestBuilder2
import app.ads.suspend.FullScreenLoader
import app.ads.suspend.InterstitialLoader
import app.ads.suspend.LoadFailure
import app.ads.suspend.PersonalizationState
import app.ads.suspend.RewardedLoader
import app.ads.suspend.UnderAgeOfConsentTag
import banner2.AdSize2
import banner2.BannerAdRequest
import banner2.BannerRequestBuilder as BannerRequestBuilder2
import com.google.android.gms.ads.mediation.admob.AdMobAdapter
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logs

/**
 * Initializes the Google Mobile Ads SDK once per process and builds and loads ad requests.
 *
 * Initialization runs under a single-flight gate; mediated networks whose start-up was
 * skipped during initialization are started once afterwards.
 */
object AdsInitializer {

    /**
     * Set by bootSdk after both of its arrivals, or by initialize when it adopts an SDK that is
     * already initialized. Once true, initialize goes straight to the mediated-network step.
     */
    @Volatile
    var sdkReady: Boolean = false

    /**
     * Runtime switch OR-ed with config.servesMediatedDemand. When either is true, bootSdk does not
     * skip mediated networks, and startSkippedMediatedNetworks may start networks that were
     * skipped earlier.
     */
    @Volatile
    var mediatedDemandEnabled: Boolean = false

    /** Runs the SDK initialization even when the SDK already reports itself initialized. */
    @Volatile
    internal var forceInit: Boolean = false

    /**
     * Set by bootSdk when it skipped mediated networks. startSkippedMediatedNetworks clears it
     * after one attempt that is not cancelled.
     */
    @Volatile
    var networksPending: Boolean = false

    @Volatile
    internal var pendingRequest: Boolean = false

    /**
     * Backed by ConcurrentHashMap, so it tolerates access from several threads; resetInitForTest
     * empties it.
     */
    internal val adapterKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Created on first use by loadCallback, which maps each LoadFailure to the AdLoadError passed
     * to onError.
     */
    private val errorMapper by lazy { ErrorMapper() }
    /**
     * Gates bootSdk under "gma" and the network start under "gma-networks". It is a var so that
     * resetInitForTest can swap in a fresh gate.
     */
    private var taskQueue = SingleFlight()
    /**
     * Context used for AdStateStore.completeApply on the adoption path of initialize; tests
     * replace it through resetInitForTest.
     */
    internal var dispatcher: CoroutineDispatcher = Dispatchers.Default

    /** Applies the request configuration for [privacy] with the default vendor. */
    fun setPrivacy(context: Context, privacy: PrivacyConfig) =
        applyRequestConfiguration(context, privacy)

    /** Gated initialize. Concurrent calls share one in-flight init. */
    suspend fun initialize(
        context: Context,
        config: AdMobBootConfig,
        callback: () -> Unit = {},
    ): Boolean {
        // Without an app id nothing is initialized, and finishInit and loadInternal then report an
        // init failure.
        val appId = config.appId ?: return false
        // Later calls still reach the network step, so a runtime switch turned on after boot can
        // start the networks that were skipped.
        if (sdkReady) return startSkippedMediatedNetworks(config)
        // The SDK was already initialized elsewhere in this process: adopt it instead of
        // initializing it a second time.
        if (AdsSdkHolder.isInitialized() && !forceInit) {
            // The store's apply is completed before sdkReady is raised, so the flag is only seen
            // after that step.
            withContext(dispatcher) { AdStateStore.completeApply() }
            sdkReady = true
            return startSkippedMediatedNetworks(config)
        }
        // The block yields true once bootSdk has resumed and callback has run. If runSingleFlight
        // reports false, initialize returns false and skips the network step. A throw from bootSdk
        // propagates out of initialize.
        taskQueue.runSingleFlight("gma") {
            bootSdk(context, appId, config)
            callback()
            true
        }.also { if (!it) return false }
        return startSkippedMediatedNetworks(config)
    }

    /**
     * Returns every flag, the adapter key set, the gate and AdStateStore's pending, applied and
     * initializing state to their start values. The store is changed under its own lock, as
     * bootSdk does.
     */
    internal fun resetInitForTest(dispatcher: CoroutineDispatcher = Dispatchers.Default) {
        sdkReady = false
        mediatedDemandEnabled = false
        networksPending = false
        pendingRequest = false
        adapterKeys.clear()

        taskQueue = SingleFlight()
        this.dispatcher = dispatcher
        synchronized(AdStateStore) {
            AdStateStore.pending.clear()
            AdStateStore.applied = emptyMap()
            AdStateStore.initializing = false
        }
    }

    /**
     * Starts the mediated networks skipped during initialization once, when mediated demand
     * is served by the config or enabled at runtime.
     */
    internal suspend fun startSkippedMediatedNetworks(config: AdMobBootConfig): Boolean {
        // Example: with networksPending true and both servesMediatedDemand and
        // mediatedDemandEnabled false, this returns true at once and leaves the flag set, so a
        // later call can still start the networks.
        if (!networksPending || (!config.servesMediatedDemand && !mediatedDemandEnabled)) {
            return true
        }
        try {
            // Concurrent callers share one initOnce run; a false result only logs a warning.
            val completed = taskQueue.runSingleFlight("gma-networks") {
                initOnce(config)
            }
            if (!completed) {
                Logs.adMobLogger()
                    .warn("[GMA] the skipped mediated networks did not report in; GMA finishes them on its own")
            }
        } catch (cancel: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops. networksPending then stays
            // true, and a later call tries again.
            throw cancel
        } catch (thrown: Exception) {
            // Any other exception is logged and swallowed, so initialize still returns true and
            // the loads go ahead.
            Logs.adMobLogger().warn("[GMA] starting the skipped mediated networks threw: ${thrown.message}")
        }
        // Cleared whether the networks reported in or the attempt threw, so they are started at
        // most once per skip.
        networksPending = false
        return true
    }

    fun applyRequestConfiguration(
        context: Context,
        privacy: PrivacyConfig,
        vendor: AdVendor = AdVendor.GOOGLE_ADMOB,
    ) {
        // Uses the application context when there is one, so the registered lambda keeps that
        // context rather than the caller's.
        val resolvedContext =
            context.applicationContext ?: context
        // Every call registers under the same "privacy" key, and the configuration is passed as a
        // lambda rather than built here.
        AdStateStore.register("privacy") {
            buildAdmobRequestConfiguration(resolvedContext, privacy, vendor)
        }
    }

    /**
     * Builds the banner load request. With non-empty [fallbackAdSizes] the request carries
     * [adSize] first, followed by the fallback sizes.
     */
    fun bannerAdRequest(
        context: Context,
        adUnitId: String,
        adSize: AdSize2,
        privacy: PrivacyConfig,
        placementReqId: String? = null,
        extras: Bundle = Bundle(),
        customTargeting: List<Pair<String, String>> = emptyList(),
        fallbackAdSizes: List<AdSize2> = emptyList(),
        vendor: AdVendor = AdVendor.GOOGLE_ADMOB,
    ): BannerAdRequest {
        val builder = when {
            fallbackAdSizes.isEmpty() -> BannerRequestBuilder2(adUnitId, adSize)
            else -> {
                // Example: adSize A with fallbacks [B, C] gives the list [A, B, C]. Empty
                // fallbacks use the single-size constructor instead.
                val ordered = listOf(adSize) + fallbackAdSizes
                BannerRequestBuilder2(
                    adUnitId,
                    ArrayList(ordered),
                )
            }
        }
        // applyExtrasToRequest also registers the privacy configuration again, so each built
        // banner request updates AdStateStore.
        return applyExtrasToRequest(
            builder = builder,
            context = context,
            privacy = privacy,
            placementReqId = placementReqId,
            extras = extras,
            customTargeting = customTargeting,
            vendor = vendor,
        )
            .build()
    }

    /**
     * Shared by the banner and fullscreen builders. It copies the extras, stamps the placement id,
     * registers privacy, adds targeting and attaches the extras, then returns the same builder
     * typed as T.
     */
    private fun <T : AdRequestBuilderBase> applyExtrasToRequest(
        builder: T,
        context: Context,
        privacy: PrivacyConfig,
        placementReqId: String?,
        extras: Bundle,
        customTargeting: List<Pair<String, String>>,
        vendor: AdVendor,
    ): T {
        // The extras are copied into a new Bundle, so the caller's bundle is not changed by the
        // puts below.
        val resolvedExtras =
            Bundle(extras).apply {
                // Only runs with a placement id: it logs the id and adds placement_req_id plus
                // is_hybrid_setup=true. Without an id the copied extras stay as given.
                placementReqId?.let {
                    // The request is logged through the logger of its vendor.
                    val logger = when (vendor) {
                        AdVendor.GOOGLE_AD_MANAGER -> AD_MANAGER_LOGGER
                        else -> ADMOB_LOGGER
                    }
                    logger.logInfo(
                        "Request",
                        "placement_req_id=$it, is_hybrid_setup=true",
                    )
                    putString("placement_req_id", it)
                    putBoolean("is_hybrid_setup", true)
                }
            }

        // Called on every build, so the latest privacy choice is registered before the request
        // exists.
        applyRequestConfiguration(context = context, privacy = privacy, vendor = vendor)
        val applied = builder.also {
            // Pairs are added in list order, and duplicate keys are passed to the builder as they
            // are.
            customTargeting.forEach { (key, value) ->
                it.addCustomTargeting(key, value)
            }
        }
        return when (AdMobAdapter::class.java) {
            AdMobAdapter::class.java -> {
                // Bundle.deepCopy exists only from API 26 (O). Older devices hand over the copied
                // bundle itself, whose nested bundles stay shared with the caller's bundle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applied.setAdapterExtras(resolvedExtras.deepCopy())
                } else {
                    applied.setAdapterExtras(resolvedExtras)
                }
                applied.self() as T
            }

            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applied.customEvents.put(
                        AdMobAdapter::class.java.name,
                        resolvedExtras.deepCopy(),
                    )
                } else {
                    applied.customEvents.put(
                        AdMobAdapter::class.java.name,
                        resolvedExtras,
                    )
                }
                applied.self() as T
            }
        }
    }

    /** Builds the interstitial and rewarded load request. */
    fun fullscreenAdRequest(
        context: Context,
        adUnitId: String,
        privacy: PrivacyConfig,
        placementReqId: String? = null,
        extras: Bundle = Bundle(),
        customTargeting: List<Pair<String, String>> = emptyList(),
        vendor: AdVendor = AdVendor.GOOGLE_ADMOB,
    ): AdRequest2 =
        applyExtrasToRequest(
            builder = FullscreenRequestBuilder2(adUnitId),
            context = context,
            privacy = privacy,
            placementReqId = placementReqId,
            extras = extras,
            customTargeting = customTargeting,
            vendor = vendor,
        )
            .build()

    /** Initializes the SDK if needed, then loads the banner on the main thread. */
    internal suspend fun loadBannerAd(
        loadContext: LoadContext,
        config: AdMobBootConfig,
        onLoaded: (Any) -> Unit,
        onError: (AdLoadError) -> Unit,
        callback: () -> Unit = {},
    ) {
        // Init and load both run on Dispatchers.Main. callback fires between a successful init and
        // the load, and nothing loads when init fails, because finishInit has already reported the
        // failure.
        withContext(Dispatchers.Main) {
            if (finishInit(loadContext.applicationContext, config, onError)) {
                callback()
                loadContext.load(loadCallback(onLoaded, onError))
            }
        }
    }

    /** Initializes the SDK if needed, then loads the interstitial for [adRequest] on the main thread. */
    suspend fun loadInterstitialAd(
        context: Context,
        config: AdMobBootConfig,
        adRequest: AdRequest2,
        onLoaded: (Any) -> Unit,
        onError: (AdLoadError) -> Unit,
        callback: () -> Unit = {},
    ) {
        // Same order as loadBannerAd: init, then callback, then the load with the prebuilt
        // request.
        withContext(Dispatchers.Main) {
            if (finishInit(context, config, onError)) {
                callback()
                InterstitialLoader.load(context, adRequest, loadCallback(onLoaded, onError))
            }
        }
    }

    /** Initializes the SDK if needed, then loads the rewarded ad for [adRequest] on the main thread. */
    suspend fun loadRewardedVideoAd(
        context: Context,
        config: AdMobBootConfig,
        adRequest: AdRequest2,
        onLoaded: (Any) -> Unit,
        onError: (AdLoadError) -> Unit,
        callback: () -> Unit = {},
    ) {
        withContext(Dispatchers.Main) {
            if (finishInit(context, config, onError)) {
                callback()
                RewardedLoader.load(context, adRequest, loadCallback(onLoaded, onError))
            }
        }
    }

    /**
     * The mediation adapters' loads: initialize the SDK if needed, then load the ad for [request]
     * on the main thread unless [isDestroyed]. The SDK hands over the ad alone, so there is no
     * load info.
     */
    internal suspend fun loadInterstitialAdInternal(
        onLoaded: (Vb.b_2, AdLoadInfo?) -> Unit,
        onError: (LoadFailure) -> Unit,
        isDestroyed: () -> Boolean,
        request: AdRequest2,
        context: Context,
        config: AdMobBootConfig,
    ) = loadInternal(InterstitialLoader, onLoaded, onError, isDestroyed, request, context, config)

    internal suspend fun loadRewardedVideoAdInternal(
        onLoaded: (Yb.d_2, AdLoadInfo?) -> Unit,
        onError: (LoadFailure) -> Unit,
        isDestroyed: () -> Boolean,
        request: AdRequest2,
        context: Context,
        config: AdMobBootConfig,
    ) = loadInternal(RewardedLoader, onLoaded, onError, isDestroyed, request, context, config)

    /**
     * The banner adapter's load: initializes the SDK if needed, then, unless [isDestroyed], builds
     * the banner view in the load's context and hands it to [onSuccess] with the view's load.
     */
    internal suspend fun loadAd(
        isDestroyed: () -> Boolean,
        onSuccess: (Nb.c_2, (Nb.h_2, Ob.h_2<Nb.d_2>) -> Unit) -> Unit,
        onError: (AdLoadError) -> Unit,
        loadContext: LoadContext,
        config: AdMobBootConfig,
    ) {
        withContext(Dispatchers.Main) {
            // isDestroyed is checked after init, which may suspend, so a host destroyed in the
            // meantime gets no view.
            if (finishInit(loadContext.applicationContext, config, onError) && !isDestroyed()) {
                // Uses the context held by contextRef, falling back to the application context
                // when get() returns null.
                val context = loadContext.contextRef.get() ?: loadContext.applicationContext
                // The view is built in the load activity when there is one, and otherwise in that
                // context.
                val view = Nb.c_2(loadContext.loadActivity.getActivity() ?: context)
                // The view's load is handed over rather than started, so the caller decides when
                // to run it with its own request and callback.
                onSuccess(view) { request, callback -> view.loadAd(request, callback) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <A> loadInternal(
        loader: FullScreenLoader,
        onLoaded: (A, AdLoadInfo?) -> Unit,
        onError: (LoadFailure) -> Unit,
        isDestroyed: () -> Boolean,
        request: AdRequest2,
        context: Context,
        config: AdMobBootConfig,
    ) {
        withContext(Dispatchers.Main) {
            // Unlike finishInit, this reports the failure as a LoadFailure with INTERNAL_ERROR,
            // the type these adapter callbacks take.
            if (!initialize(context, config)) {
                onError(LoadFailure(LoadFailure.INTERNAL_ERROR, "Google Mobile Ads SDK init failed."))
            } else if (!isDestroyed()) {
                loader.load(context, request, object : AdLoadCallback {
                    // The loaded ad is cast to the caller's A without a check, and the load info
                    // is always null.
                    override fun onAdLoaded(ad: Any) = onLoaded(ad as A, null)

                    override fun onAdFailedToLoad(failure: LoadFailure) = onError(failure)
                })
            }
        }
    }

    /** Applies [privacy], then loads the interstitial for [adUnitId] on the main thread. */
    suspend fun renderInterstitialAd(
        context: Context,
        config: AdMobBootConfig,
        adUnitId: String,
        privacy: PrivacyConfig,
        onLoaded: (Any) -> Unit,
        onError: (AdLoadError) -> Unit,
        callback: () -> Unit = {},
    ) {
        // Registers privacy before init, because loading by ad unit id skips the request builder
        // that would otherwise register it.
        setPrivacy(context, privacy)
        withContext(Dispatchers.Main) {
            if (finishInit(context, config, onError)) {
                callback()
                InterstitialLoader.load(context, adUnitId, loadCallback(onLoaded, onError))
            }
        }
    }

    /** Applies [privacy], then loads the rewarded ad for [adUnitId] on the main thread. */
    suspend fun renderRewardedVideoAd(
        context: Context,
        config: AdMobBootConfig,
        adUnitId: String,
        privacy: PrivacyConfig,
        onLoaded: (Any) -> Unit,
        onError: (AdLoadError) -> Unit,
        callback: () -> Unit = {},
    ) {
        setPrivacy(context, privacy)
        withContext(Dispatchers.Main) {
            if (finishInit(context, config, onError)) {
                callback()
                RewardedLoader.load(context, adUnitId, loadCallback(onLoaded, onError))
            }
        }
    }

    internal fun adapterInitConfig(config: AdMobBootConfig): AdapterInitConfig {
        // A missing timeout becomes Duration.ZERO. For example, adapterInitTimeoutMs = 1500 gives
        // 1.5 seconds. The four sets are always empty.
        val timeout = config.adapterInitTimeoutMs?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
        return AdapterInitConfig(timeout, emptySet(), emptySet(), emptySet(), emptySet())
    }

    /**
     * Resumes only after two arrivals: the init listener and the end of this block. Whichever
     * comes second sets sdkReady and resumes, so the listener may fire before or after the block
     * finishes.
     */
    private suspend fun bootSdk(context: Context, appId: String, config: AdMobBootConfig) {
        suspendCancellableCoroutine { continuation ->
            val arrivals = AtomicInteger(0)

            // Ready once both the init listener and this caller have arrived.
            fun arrive() {
                // A further arrival would still pass this check, but the isActive test keeps the
                // continuation from being resumed twice.
                if (arrivals.incrementAndGet() >= 2) {
                    sdkReady = true
                    continuation.takeIf { it.isActive }?.resume(Unit)
                }
            }

            // Mediated networks are skipped at init unless the config or the runtime switch serves
            // mediated demand. The skip is recorded in networksPending further down.
            val servesMediated = servesMediatedDemand(config)
            val skipMediatedNetworks = !servesMediated
            try {
                val applicationContext = context.applicationContext ?: context
                val extras = Bundle()
                RequestConfiguration(
                    ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
                    UnderAgeOfConsentTag.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED,
                    RequestConfiguration.MaxAdContentRating.MAX_AD_CONTENT_RATING_UNSPECIFIED,
                    arrayListOf("B3EEABB8EE11C2BE770B684D95219ECB"),
                    PersonalizationState.DEFAULT,
                    null,
                    true,
                )
                // Takes the registered configurations for this attempt. If initialization throws,
                // the catch below puts them back.
                val requestConfiguration = AdStateStore.beginApply()
                // There is no adapter config only when no timeout is set and mediated demand is
                // served. Example: a null timeout without mediated demand still gets
                // adapterInitConfig with Duration.ZERO.
                val adapterConfig =
                    if (config.adapterInitTimeoutMs == null && servesMediated) null else adapterInitConfig(config)
                val initConfig = InitConfig(
                    appId,
                    false,
                    skipMediatedNetworks,
                    requestConfiguration,
                    extras,
                    adapterConfig,
                    null,
                    false,
                )
                // The listener logs each adapter's status and counts as one of the two arrivals.
                AdsSdkHolder.initialize(applicationContext, initConfig) { status ->
                    logAdapterStatuses(status)
                    arrive()
                }
            } catch (thrown: Throwable) {
                // Put the configurations taken for this attempt back ahead of any queued since.
                synchronized(AdStateStore) {
                    AdStateStore.initializing = false
                    val pending = AdStateStore.pending
                    val queued = LinkedHashMap(pending)
                    pending.clear()
                    // Example: applied {privacy: P1} and queued {privacy: P2} give pending
                    // {privacy: P2}, because the later put of the same key wins.
                    pending.putAll(AdStateStore.applied)
                    pending.putAll(queued)
                    AdStateStore.applied = emptyMap()
                }
                // Rethrowing fails the suspension, so the exception reaches runSingleFlight and
                // initialize, and sdkReady stays false.
                throw thrown
            }
            // Set before this caller's arrival, so it is already recorded by the time sdkReady
            // turns true, whichever arrival comes second.
            networksPending = skipMediatedNetworks
            AdStateStore.completeApply()
            arrive()
        }
    }

    /**
     * Used by the public loaders. It reports a failed init through onError and returns false so
     * they skip the load.
     */
    private suspend fun finishInit(
        context: Context,
        config: AdMobBootConfig,
        onError: (AdLoadError) -> Unit,
    ): Boolean {
        val initialized = initialize(context, config)
        if (!initialized) {
            onError(
                AdLoadError(AdLoadErrorCode.SDK_NOT_INITIALIZED, "Google Mobile Ads SDK init failed.", null, null),
            )
        }
        return initialized
    }

    private fun loadCallback(onLoaded: (Any) -> Unit, onError: (AdLoadError) -> Unit): AdLoadCallback =
        object : AdLoadCallback {
            override fun onAdLoaded(ad: Any) = onLoaded(ad)

            // Failures go through errorMapper, so callers get an AdLoadError instead of the SDK's
            // LoadFailure.
            override fun onAdFailedToLoad(failure: LoadFailure) = onError(errorMapper.map(failure))
        }

    internal fun logAdapterStatuses(status: InitStatus) {
        val adapterStatusMap = status.adapterStatusMap
        // Each status is looked up again by key; a missing entry logs null for its description and
        // latency.
        for (name in adapterStatusMap.keys) {
            val adapterStatus = adapterStatusMap[name]
            Logs.adMobLogger().info(
                "[GMA] Adapter name: $name, Description: ${adapterStatus?.description}, Latency: ${adapterStatus?.latency}",
            )
        }
    }

    /**
     * The same rule that startSkippedMediatedNetworks checks inline.
     */
    private fun servesMediatedDemand(config: AdMobBootConfig): Boolean =
        config.servesMediatedDemand || mediatedDemandEnabled
}
