/*
 * Adapts a non-bidder BannerAdapter to the AdAdapterBase lifecycle. A load computes the available
 * width in dp, builds AdapterParameters, and then starts an init-then-load run on the executor's
 * coroutine scope. The adapter's answers come back through a BannerEventListener, which calls
 * onLoadResult, applyMetadata and the invoke methods on this wrapper. createAdView turns a loaded
 * ad into a View, and the listeners map is shared state written both here and by the event
 * listener.
 */
package ads.mediation2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import app.telemetry.AdAdapterCallbackDispatcher
import ads.mediation.AdLoadResult
import ads.mediation.BannerAdapter
import ads.mediation.BannerSizeMapper
import ads.mediation.ContextType
import ads.mediation.HeaderBid
import ads.mediation.ScreenOrientation
import ads2.AdapterResult
import ads2.BannerConfig
import ads.base.AdAdapterBase
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.sdk.init.AppServices
import app.tree.TreeRegistry
import app.util4.AppUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * Wraps a non-bidder BannerAdapter. The adapter is prepared with the configured ad size on
 * construction and destroyed in cleanupAdapter.
 */
internal open class BannerAdWrapper(
    creationContext: BannerConfig,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    val sdkId: String,
    val adapter: BannerAdapter,
    val hasBidData: Boolean = false
) : AdAdapterBase(creationContext, appServices, adAdapterCallbackDispatcher) {

    /**
     * Used only when the adapter reports no banner size for the activity.
     */
    private val fallbackBannerSize = BannerSizeMapper.toLayoutMode(creationContext.adSize)

    /**
     * Passed to applyMetadata from both onLoadResult and BannerEventListener.handleResult, so both
     * load and revenue metadata land in one map.
     */
    internal val listeners = ConcurrentHashMap<String, String>()

    /**
     * The listener holds this wrapper, so every adapter callback routes back into the methods
     * below.
     */
    private val callback = BannerEventListener(this)

    /**
     * prepare runs once during construction, before any loadAd call can pass the adapter to
     * MediationInitializer.
     */
    init {
        adapter.prepare(creationContext.adSize)
    }

    override fun getLoadContextMode(): ContextType = adapter.contextType

    override fun getRequestedOrientation(activity: Activity): ScreenOrientation =
        adapter.getBannerSize(activity) ?: fallbackBannerSize

    override fun getEvictOnActivityDeath(): Boolean? = null

    override fun getDisabled(): AdapterResult? =
        AppUtils.resolveChildDirectedStatus(adapter, appServices)

    /**
     * A throwing destroy is logged under the adapter's sdk id and swallowed, so cleanup of the
     * base class goes on.
     */
    override fun cleanupAdapter() {
        try {
            adapter.destroy()
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId destroy threw")
        }
    }

    /**
     * The base version sends no header bid; subclasses can override it to supply one through
     * initialActivity.
     */
    open fun getLoadActivity(): HeaderBid? = null

    override fun loadAd(context: Context) {
        requestCounter.incrementAndGet()

        // Example: a 1080 px screen at density 2.625 gives 411.43 dp, and toInt below passes 411.
        // The activity is null when the response carries no load activity.
        val widthDp = appServices.getScreenWidth(
            response?.loadActivity?.getActivity()
        ).toFloat() / Resources.getSystem().displayMetrics.density

        val adapterParameters = buildAdapterParameters(
            appServices,
            adResponse = response,
            forceFetchPricePoints = hasBidData,
            availableBannerWidthDp = widthDp.toInt(),
            adapterTimeoutSecs = creationContext.request().adapterTimeoutSecs,
            initialActivity = getLoadActivity()
        )
        // The application context is preferred so that the detached coroutine does not keep the
        // caller's context alive; the fallback covers a context whose applicationContext is null.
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

    /**
     * A throwing show is logged and treated as no view. Only a non-null view resets state and
     * reports the ad as shown.
     */
    override fun createAdView(): View? {
        val view = try {
            adapter.show()
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId show threw")
            null
        }
        if (view != null) {
            onReset()
            invokeAdShown()
        }
        return view
    }

    /**
     * A null result still signals loaded, just without applying metadata.
     */
    internal open fun onLoadResult(result: AdLoadResult?) {
        if (result != null) {
            applyMetadata(result, listeners, isLoaded = true)
        }
        this.invokeAdLoaded()
    }

    /**
     * An empty hook that subclasses can override; it runs just before invokeAdShown on a
     * successful show.
     */
    internal open fun onReset() {}

    override fun onAdInfoRequested() {
    }

    override fun getReportsImpressionLevelRevenue(): Boolean {
        return adapter.reportsImpressionLevelRevenue()
    }
}
