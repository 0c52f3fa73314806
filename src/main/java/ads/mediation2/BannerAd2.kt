/*
 * Banner ad that wraps a network MrecAdapter. loadAd builds adapter parameters and launches the
 * load on the main-thread executor's scope, where network initialization runs before the load
 * block. Metadata reported by the network goes through write into this instance's callback map and
 * into the response. It always claims impression-level revenue, and on cleanup it destroys the
 * network adapter.
 */
package ads.mediation2

import android.content.Context
import adapters.AdCallbackAdapter
import ads.mediation.ContextType
import ads.mediation.MediationAdMetadata
import ads.mediation.MrecAdapter
import app.util4.AppUtils.resolveChildDirectedStatus
import ads2.AdConfig2
import ads2.AdapterResult
import ads2.BaseAdAdapter
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher
import app.tree.TreeRegistry
import kotlinx.coroutines.launch
import banner.BannerCapable
import admob.SessionDefaults
import java.util.concurrent.ConcurrentHashMap

internal open class BannerAd2(
    creationContext: AdConfig2,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    internal val sdkId: String,
    internal val adapter: MrecAdapter,
    private val hasBidData: Boolean = false,
) : BaseAdAdapter(creationContext, appServices, adAdapterCallbackDispatcher), BannerCapable {

    /**
     * Lives as long as the instance, so values from earlier reports stay until a later report
     * overwrites or removes them.
     */
    private val callbackParameters = ConcurrentHashMap<String, String>()
    /**
     * Handed to the network adapter in BannerLoadBlock, and wraps this instance.
     */
    internal val listener = AdCallbackAdapter(this)

    final override fun getDisabled(): AdapterResult? = resolveChildDirectedStatus(adapter, appServices)
    final override fun getEvictOnActivityDeath(): Boolean? = null
    final override fun getLoadContextMode(): ContextType = SessionDefaults.DEFAULT_CONTEXT_TYPE
    final override fun getReportsImpressionLevelRevenue(): Boolean = true

    internal fun write(metadata: MediationAdMetadata, isLoaded: Boolean) {
        applyMetadata(metadata, callbackParameters, isLoaded)
    }

    final override fun loadAd(context: Context) {
        val adapterParams = buildAdapterParameters(
            this@BannerAd2.appServices, response, hasBidData,
            adapterTimeoutSecs = creationContext.request().adapterTimeoutSecs,
        )
        // The application context is preferred; the given context is used when it is null.
        val ctx = context.applicationContext ?: context
        // Throws ClassCastException if the executor service is of any other type.
        val mainDispatcher = appServices.taskExecutorService as MainThreadExecutor
        mainDispatcher.scope.launch { BannerLoadCoroutine(ctx, adapterParams) }
    }

    final override fun onAdapterReset() {
    }

    final override fun cleanupAdapter() {
        // Errors thrown by destroy are logged and swallowed, so cleanup finishes anyway.
        try { adapter.destroy() } catch (t: Throwable) { ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "$sdkId destroy threw") }
    }
}
