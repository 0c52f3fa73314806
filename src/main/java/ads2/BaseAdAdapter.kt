package ads2

import adcall.ShowCallbackBridge
import ads.format.AdResponse2
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.ContextType
import ads.model.AdImpressionValue
import ads.model.AdInfo
import ads.model.RevenuePrecision
import ads.revenue.PrecisionType
import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.MainThreadExecutor
import app.logging2.Logger2
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher
import app.telemetry.LifecycleTelemetry
import android.content.Context
import java.math.BigDecimal
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Base class for all ad adapters, which load the actual ad assets from the target network.
 */
internal abstract class BaseAdAdapter(
    /**
     * The context used in creating this ad adapter instance.
     */
    protected val creationContext: AdConfig2,
    protected val appServices: AppServices,
    private val adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
) : AdAdapter {
    /** The dispatcher that this adapter's callbacks go through. */
    internal val callbackDispatcher get() = adAdapterCallbackDispatcher

    /**
     * Unique ID of this adapter configuration.
     */
    internal val adAdapterId: String

    /**
     * Unique name of the ad network of the adapter
     */
    final override val adNetworkName: String

    /**
     * Unique ID that identifies this exact adapter instance and the adapter creation.
     */
    protected val creationId: Long

    /** [creationId] as the telemetry's instance id. */
    internal val instanceId: String get() = creationId.toString()

    /** The network placement named by the creation context's placements, as [createAdInfo] reports it. */
    internal val placementId: String? get() = extractPlacementSegment(creationContext.common.placements)

    /** The app services, the ad unit and the adapter factory that the creation context names, as the RTB adapters' jobs read them. */
    val adapterConfig get() = appServices
    val adUnit get() = creationContext.common.adUnit
    val adUnitId get() = adUnit.adUnitId
    val networkMapper get() = creationContext.common.adapterFactory
    final override val timeoutMillis: Long

    private val lock: Lazy<Lock> = lazy { ReentrantLock() }

    /**
     * The executor used to dispatch callbacks
     */
    @JvmField internal val mainThreadExecutor: CallableExecutor = appServices.taskExecutorService

    init {
        adAdapterId = creationContext.common.adAdapterId

        // Lower 16 bits count up; once they are exhausted the upper bits are reseeded with the
        // milliseconds elapsed since 2024-01-01T00:00:00Z and the counter restarts at 1.
        val counter = IdGenerator.instance.counter
        var current: Long
        var next: Long
        // Compare-and-set retry: if another thread moves the counter between get and set,
        // recompute, so no two adapters get the same creationId.
        do {
            current = counter.get()
            next = if ((current and 0xffffL) >= 65535L) {
                // The 47-bit mask shifted by 16 stays within 63 bits, so the id stays
                // non-negative. For example, low bits 65535 give next = 1 plus the elapsed value
                // in the upper bits, and current = 5 gives 6.
                1L or (((CreationClock.timeSource() - 1704067200000L) and 0x7fffffffffffL) shl 16)
            } else {
                current + 1L
            }
        } while (!counter.compareAndSet(current, next))
        creationId = next

        adNetworkName = creationContext.common.adNetworkName
        timeoutMillis = creationContext.common.adapterLoadTimeoutMillis
    }

    /**
     * The ad response.
     */
    var response: AdResponse2? = null

    @Volatile
    private var cleanedUp = false

    /**
     * Releases the callbacks held by the dispatcher and calls [cleanupAdapter] once. Safe to call on any thread.
     */
    override fun cleanup() {
        // Callbacks are cleared on every call, but cleanupAdapter is scheduled at most once.
        lock.value.withLock {
            // Assumes the dispatcher is a LifecycleTelemetry; any other implementation throws
            // ClassCastException here.
            val dispatcher = adAdapterCallbackDispatcher as LifecycleTelemetry
            Logger2.get().log("cleanup()")
            // Cleared under callbackLock, the lock invokeAdLoaded holds, so no onAdLoaded2 can be
            // in flight while the callback is nulled.
            dispatcher.lock.withLock {
                dispatcher.adRequestCallback = null
                dispatcher.onLoadCallbackCleared()
            }
            dispatcher.adAdapterShowCallback = null

            if (cleanedUp) {
                logMessage("cleanup() - adapter already cleaned up, skipping cleanupAdapter()")
                // Returns from cleanup itself (withLock is inline) and releases the lock.
                return
            }

            // Set before posting so a concurrent or repeated call sees it and skips;
            // cleanupAdapter runs later on the executor.
            cleanedUp = true
            (mainThreadExecutor as MainThreadExecutor).post { cleanupAdapter() }
        }
    }

    /**
     * Safe to call on any thread, returns the [AdInfo].
     */
    internal fun createAdInfo(): AdInfo {
        val requestInfo = creationContext.common
        val adUnitId = requestInfo.adUnit.adUnitId
        val adAdapterId = requestInfo.adAdapterId
        val adNetworkName = requestInfo.adNetworkName
        // Runs before response is read, so a subclass can populate response here.
        onAdInfoRequested()
        val response = response
        val placement = extractPlacementSegment(requestInfo.placements)
        // Falls back to the response's networkName when impressionParams has no revenuePartner.
        val revenuePartner = response?.impressionParams?.get("revenuePartner") as String? ?: response?.networkName
        val impressionValue = calculateImpressionValue(response, requestInfo)

        return AdInfo(
            adUnitId = adUnitId,
            adCallId = adAdapterId,
            sdkAdapter = adNetworkName,
            sdkPlacementId = placement,
            adNetworkName = revenuePartner,
            adImpressionValue = impressionValue,
            extraParameters = response?.revenueParams?.toMap(),
        )
    }

    internal open fun onAdInfoRequested() {}

    /** Whether the adapter reports impression-level revenue itself; if not, revenue is reported on show. */
    internal open fun getReportsImpressionLevelRevenue(): Boolean = false

    /** Why the adapter may not load (a child-directed user), or null when it may. */
    internal open fun getDisabled(): AdapterResult? = null

    /** Whether the loaded ad is dropped when its activity dies; null leaves it to the configuration. */
    internal open fun getEvictOnActivityDeath(): Boolean? = null

    /** The load context mode that the configuration sets for this adapter, or null. */
    internal val configuredContextMode: ContextType? get() = creationContext.common.contextMode

    /** The context the adapter loads with. */
    internal open fun getLoadContextMode(): ContextType = ContextType.APPLICATION_CONTEXT

    /** Lets a subclass reset its own load state; the base class keeps none to reset. */
    internal open fun onAdapterReset() {}

    internal open fun onShownCallback() {
        invokeAdShownCallback()
    }

    /**
     * Safe to call on any thread.
     *
     * @param adInfo The [AdInfo] that shall be submitted to callbacks.
     */
    internal fun invokeAdRevenue(adInfo: AdInfo = createAdInfo()) {
        logMessage("invokeAdRevenue")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdRevenuePaid(this, adInfo) }
    }

    /**
     * Safe to call on any thread.
     */
    fun invokeAdShown() {
        logMessage("invokeAdShown")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdShown(this) }
    }

    /**
     * Safe to call on any thread.
     */
    fun invokeAdShownCallback() {
        logMessage("invokeAdShownCallback")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdDisplayed(this) }
    }

    /**
     * Safe to call on any thread.
     *
     * @param showError The error object, will not be null.
     */
    internal fun invokeAdShowFailed(showError: AdShowError) {
        logMessage("invokeAdShowFailed $showError null")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdShowFailed(this, showError) }
    }

    /**
     * Safe to call on any thread.
     *
     * @param adRequestError The error object, will not be null.
     */
    internal fun invokeAdLoadFailed(adRequestError: AdRequestError) {
        logMessage("invokeAdLoadFailed $adRequestError")
        lock.value.withLock {
            // A waiting load handler takes the failure (it reports it to the dispatcher itself).
            (mainThreadExecutor as MainThreadExecutor).post {
                (adAdapterCallbackDispatcher as? LifecycleTelemetry)?.adRequestCallback?.onLoadError(this, adRequestError)
                    ?: adAdapterCallbackDispatcher.onAdLoadFailed(this, adRequestError)
            }
        }
    }

    /**
     * (only called from [cleanup])
     * Clean up internal resources, similar to dispose()
     */
    internal abstract fun cleanupAdapter()

    /**
     * Safe to call on any thread.
     */
    internal fun invokeAdLoaded() {
        logMessage("invokeAdLoaded")

        // Unlike the other invokers, this calls the load callback synchronously on the calling
        // thread. After cleanup it only logs.
        lock.value.withLock {
            val dispatcher = adAdapterCallbackDispatcher as LifecycleTelemetry
            dispatcher.lock.withLock {
                val loadCallback = dispatcher.adRequestCallback
                if (loadCallback != null) {
                    loadCallback.onAdLoaded(this)
                } else {
                    Logger2.get().log("adAdapterLoadCallback = null")
                }
            }
        }
    }

    /**
     * Safe to call on any thread.
     */
    fun invokeAdClicked() {
        logMessage("invokeAdClicked")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdClicked(this) }
    }

    /**
     * Safe to call on any thread.
     *
     * @param shouldCleanup Whether the dispatcher should clean up the resources or not.
     */
    fun invokeAdDismissed(shouldCleanup: Boolean) {
        logMessage("invokeAdDismissed shouldCleanup=$shouldCleanup")
        (mainThreadExecutor as MainThreadExecutor).post { adAdapterCallbackDispatcher.onAdDismissed(this, shouldCleanup) }
    }

    protected abstract fun loadAd(context: Context)

    /** Starts [loadAd]; the load handler installed on the dispatcher receives its outcome. */
    internal fun startLoad(context: Context) = loadAd(context)

    fun flushPendingCallbacks(showCallback: ShowCallbackBridge?) {
        (adAdapterCallbackDispatcher as LifecycleTelemetry).let {
            // Attach the show callback
            it.adAdapterShowCallback = showCallback

            // Replay the pending adapter event before the buffered ones
            val pendingAdapter = it.currentAdAdapter
            if (pendingAdapter != null) {
                // Cleared before replay so the same adapter is not replayed twice.
                it.currentAdAdapter = null
                it.onAdShown(pendingAdapter)
            }

            // Drain buffered revenue events in order
            val events = synchronized(it.pendingEvents) {
                val copy = it.pendingEvents.toList()
                it.pendingEvents.clear()
                copy
            }
            for ((adapter, info) in events) {
                it.onAdRevenuePaid(adapter, info)
            }
        }
    }

    companion object {
        /**
         * Order is priority: the first key with a non-blank string wins. For example,
         * {"placement": " ", "zoneId": "z1"} gives "z1".
         */
        private val placementKeys = listOf("placement", "placementId", "zoneId", "adUnitId", "slotId", "location", "id")

        private fun logMessage(message: String) {
            Logger2.internalLogger("a11").log("[BaseAdAdapter] " + message)
        }

        private fun extractPlacementSegment(placements: Map<String, Any?>): String? =
            placementKeys.firstNotNullOfOrNull { key ->
                (placements[key] as? String)?.takeUnless { it.isBlank() }
            }

        /**
         * Null or blank gives null. Unparseable text, or a value that is not a String, is logged
         * and gives null. For example, "1.25" gives 1.25.
         */
        private fun parseBigDecimalAmount(value: Any?): BigDecimal? =
            runCatching {
                (value as String?)?.takeUnless { it.isBlank() }?.let { BigDecimal(it) }
            }
                .onFailure { Logger2.clientLogger("request-context").error(it, "Could not parse price value") }
                .getOrNull()

        private fun parseValuationMethod(rawPrecision: String): RevenuePrecision {
            // An unrecognised alias maps to UNKNOWN.
            val precision = PrecisionType.entries.firstOrNull { it.value == rawPrecision }
                ?: PrecisionType.UNKNOWN

            return when (precision) {
                PrecisionType.ESTIMATED -> RevenuePrecision.ESTIMATED
                PrecisionType.MANUAL -> RevenuePrecision.MANUAL
                PrecisionType.PRECISE -> RevenuePrecision.PRECISE
                PrecisionType.UNKNOWN -> RevenuePrecision.UNKNOWN
            }
        }

        private fun calculateImpressionValue(response: AdResponse2?, requestInfo: CommonAdapterCreationContext): AdImpressionValue? {
            // The response's price wins over expectedCPM. With neither, there is no impression
            // value. Going through toString keeps 1.1 as 1.1, not its binary expansion.
            val price = parseBigDecimalAmount(response?.impressionParams?.get("price"))
                ?: requestInfo.expectedCPM?.let { BigDecimal(it.toString()) }
                ?: return null
            // An unrecognised pricePrecision gives UNKNOWN and does not fall back to
            // valuationMethod, since parseValuationMethod never returns null.
            val precision = (response?.impressionParams?.get("pricePrecision") as String?)?.let {
                parseValuationMethod(it)
            } ?: requestInfo.valuationMethod ?: RevenuePrecision.UNKNOWN
            val currency = response?.impressionParams?.get("priceCurrency") as String?
            return AdImpressionValue(precision, price, currency)
        }
    }
}
