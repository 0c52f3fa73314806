/*
 * Adapts a non-bidder InterstitialAdapter to the full-screen ad lifecycle, and always loads with
 * the application context. Loading works as in BannerAdWrapper, apart from the banner width.
 * Showing first rejects expired ads, then calls the adapter's show. The showFailed flag is shared
 * with FullscreenEventListener: the listener sets it when the adapter reports a show failure, and
 * onShow reads it so that one show attempt cannot raise two show-failed events.
 */
package ads.mediation2

import android.app.Activity
import android.content.Context
import app.telemetry.AdAdapterCallbackDispatcher
import ads.mediation.AdErrorCode
import ads.mediation.AdLoadResult
import ads.mediation.AdShowError
import ads.mediation.ContextType
import ads.mediation.HeaderBid
import ads.mediation.InterstitialAdapter
import ads2.AdConfig2
import ads2.AdapterResult
import app.ads.fullscreen.BaseFullScreenAd
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.sdk.init.AppServices
import app.tree.TreeRegistry
import app.util4.AppUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

internal open class FullscreenAdWrapper(
    creationContext: AdConfig2,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    val sdkId: String,
    val adapter: InterstitialAdapter,
    val hasBidData: Boolean = false
) : BaseFullScreenAd(creationContext, appServices, adAdapterCallbackDispatcher) {

    internal val listeners = ConcurrentHashMap<String, String>()

    @Volatile
    @JvmField internal var showFailed = false

    private val callback = FullscreenEventListener(this)

    override fun getLoadContextMode(): ContextType =
        ContextType.APPLICATION_CONTEXT

    override fun getEvictOnActivityDeath(): Boolean? = null

    override fun getDisabled(): AdapterResult? =
        AppUtils.resolveChildDirectedStatus(adapter, appServices)

    override fun cleanupAdapter() {
        try {
            adapter.destroy()
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId destroy threw")
        }
    }

    open fun getLoadActivity(): HeaderBid? = null

    override fun loadAd(context: Context) {
        val adapterParameters = buildAdapterParameters(
            appServices,
            adResponse = response,
            forceFetchPricePoints = hasBidData,
            adapterTimeoutSecs = creationContext.request().adapterTimeoutSecs,
            initialActivity = getLoadActivity()
        )
        val applicationContext = context.applicationContext ?: context
        // The load runs detached on the task executor scope.
        (appServices.taskExecutorService as MainThreadExecutor).scope.launch {
            // The adapter reports its load through callback; an init failure fails the load.
            MediationInitializer.initializeAndRun(
                adapterName = sdkId,
                adapter = adapter,
                context = applicationContext,
                params = adapterParameters,
                onFailure = { invokeAdLoadFailed(it) },
                load = { adapter.load(applicationContext, adapterParameters, callback) }
            )
        }
    }

    override fun onShow(activity: Activity) {
        // An ad counts as expired here when its top bid says so or its cached timestamp is not in
        // the future; the network is then never asked to show.
        if (isExpired()) {
            invokeAdShowFailed(
                AdShowError(
                    AdErrorCode.AD_EXPIRED,
                    "Ad expired interval"
                )
            )
            return
        }
        // Cleared before each attempt, so a failure recorded in an earlier show does not hide a
        // new one.
        showFailed = false
        val shown = try {
            adapter.show(activity)
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId show threw")
            // If the adapter had already reported the failure through the listener before
            // throwing, this second report is skipped.
            if (!showFailed) invokeAdShowFailed(
                AdShowError(
                    AdErrorCode.OTHER,
                    t.message ?: "Network show threw"
                )
            )
            return
        }
        // A false return reports nothing here; only a failure the adapter sends through the
        // listener reaches invokeAdShowFailed.
        if (shown) {
            onReset()
            invokeAdShown()
        }
    }

    /**
     * Example: a cachedTimestamp of 1000 checked at time 1000 counts as expired. A null response
     * or null fields yields false.
     */
    internal open fun isExpired(): Boolean =
        response?.topBid?.isExpired() == true ||
            response?.cachedTimestamp?.let { it <= System.currentTimeMillis() } == true

    internal open fun onLoadResult(result: AdLoadResult?) {
        if (result != null) {
            applyMetadata(result, listeners, isLoaded = true)
        }
        invokeAdLoaded()
    }

    internal open fun onReset() {}

    override fun onAdInfoRequested() {
    }

    override fun getReportsImpressionLevelRevenue(): Boolean {
        return adapter.reportsImpressionLevelRevenue()
    }
}
