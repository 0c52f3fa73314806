/*
 * Full-screen ad wrapping a network RewardedAdapter. loadAd launches the load coroutine on the
 * main-thread executor's scope. The network answers through AdapterCallbacks, which writes
 * metadata and reports revenue. onLoadFinished applies the final metadata as a load report before
 * it signals loaded. onShow checks expiry, asks the network to show, and reports shown only after
 * show returns true. The dismissed flag links the show-error callback to the exception path, so a
 * failure is reported once.
 */
package ads.mediation2

import android.app.Activity
import android.content.Context
import ads.mediation.AdShowError
import ads.mediation.AdErrorCode
import ads.mediation.ContextType
import ads.mediation.HeaderBid
import ads.mediation.MediationAdMetadata
import ads.mediation.RewardedAdapter
import app.util4.AppUtils.resolveChildDirectedStatus
import ads2.AdConfig2
import ads2.AdapterResult
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher
import app.tree.TreeRegistry
import app.ads.fullscreen.BaseFullScreenAd
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Full-screen mediation ad backed by a network adapter.
 */
internal open class InterstitialAd2(
    creationContext: AdConfig2,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    internal val sdkId: String,
    val adapter: RewardedAdapter,
    private val hasBidData: Boolean = false,
) : BaseFullScreenAd(creationContext, appServices, adAdapterCallbackDispatcher) {

    private val callbackParameters = ConcurrentHashMap<String, String>()
    internal val listener = AdapterCallbacks(this)

    /** Set once the adapter reports a show failure, so the failure is not reported twice. */
    @Volatile
    @JvmField var dismissed = false

    final override fun getReportsImpressionLevelRevenue(): Boolean = adapter.reportsImpressionLevelRevenue()
    final override fun getDisabled(): AdapterResult? = resolveChildDirectedStatus(adapter, appServices)
    final override fun getEvictOnActivityDeath(): Boolean? = null
    final override fun getLoadContextMode(): ContextType = ContextType.APPLICATION_CONTEXT

    /**
     * Subclasses may supply a header bid, which is passed as initialActivity in the adapter
     * parameters.
     */
    open val extras: HeaderBid? = null

    internal fun write(metadata: MediationAdMetadata, isLoaded: Boolean) {
        applyMetadata(metadata, callbackParameters, isLoaded)
    }

    override fun loadAd(context: Context) {
        val adapterParams = buildAdapterParameters(
            this@InterstitialAd2.appServices, this.response, hasBidData,
            adapterTimeoutSecs = creationContext.request().adapterTimeoutSecs, initialActivity = this.extras,
        )
        val ctx = context.applicationContext ?: context
        val mainDispatcher = appServices.taskExecutorService as MainThreadExecutor
        mainDispatcher.scope.launch { InterstitialLoadCoroutine(ctx, adapterParams) }
    }

    final override fun onShow(activity: Activity) {
        if (isExpired()) {
            invokeAdShowFailed(AdShowError(AdErrorCode.AD_EXPIRED, "Ad expired interval"))
            return
        }
        // Cleared before each show, so only a failure reported during this show suppresses the
        // report from the exception path.
        dismissed = false
        try {
            val inputData = appServices.publisherProvidedSignalsContext.state.value as String?
            val shown = adapter.show(activity)
            // When the network returns false without throwing, neither shown nor a failure is
            // reported here.
            if (!shown) return
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId show threw")
            // If onShowError already reported the failure during show, the exception is only
            // logged.
            if (!this.dismissed) invokeAdShowFailed(AdShowError(AdErrorCode.OTHER, t.message ?: "Network show threw"))
            return
        }
        // The reset hook runs before the shown event.
        onReset()
        invokeAdShown()
    }

    open fun isExpired(): Boolean {
        // An expired top bid makes the ad expired, whatever the timestamp says.
        if (response?.topBid?.isExpired() == true) return true
        // A timestamp equal to the current time already counts as expired, for example 1000
        // against 1000. A null timestamp never expires by time.
        val ttl = response?.cachedTimestamp
        return ttl != null && ttl <= System.currentTimeMillis()
    }

    open fun onLoadFinished(data: MediationAdMetadata?) {
        // Applied as a load report, so stale partner and flags are replaced. Null data still
        // reports loaded.
        data?.let { applyMetadata(it, callbackParameters, isLoaded = true) }
        invokeAdLoaded()
    }

    open fun onReset() {}

    final override fun onAdapterReset() {
    }

    final override fun cleanupAdapter() {
        // Errors thrown by destroy are logged and swallowed.
        try { adapter.destroy() } catch (t: Throwable) { ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId destroy threw") }
    }
}
