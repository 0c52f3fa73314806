package ads.mediation2

import android.content.Context
import adapters.AdCallbackAdapter
import ads.mediation.ContextType
import ads.mediation.MediationAdMetadata
import ads.mediation.MrecAdapter
import ads.privacy.resolveChildDirectedStatus
import ads2.AdConfig2
import ads2.AdapterResult
import ads2.BaseAdAdapter
import app.lifecycle.util.MainThreadExecutor
import app.logging2.api
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher
import app.tree.TreeRegistry
import kotlinx.coroutines.launch
import mrec.MrecAd
import network.mrec.MrecDefaults
import java.util.concurrent.ConcurrentHashMap

internal open class BannerAd2(
    creationContext: AdConfig2,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    internal val sdkId: String,
    internal val adapter: MrecAdapter,
    private val enabled: Boolean = false,
) : BaseAdAdapter(creationContext, appServices, adAdapterCallbackDispatcher), MrecAd {

    /**
     * Filled by applyMetadata. A concurrent map lets writes from different callers go ahead
     * without an outer lock.
     */
    private val callbackParameters = ConcurrentHashMap<String, String>()
    internal val listener = AdCallbackAdapter(this)

    final override val disabled: AdapterResult
        get() = resolveChildDirectedStatus(adapter, appServices)
    final override val evictOnActivityDeath: Boolean?
        get() = null
    final override val loadContextMode: ContextType
        get() = MrecDefaults.CONTEXT_TYPE
    final override val reportsImpressionLevelRevenue: Boolean
        get() = true

    /**
     * With isLoaded true, response expiry, partner, revenue params and the priority flag are
     * replaced. With false, values are only added.
     */
    internal fun write(metadata: MediationAdMetadata, isLoaded: Boolean) {
        applyMetadata(metadata, callbackParameters, isLoaded)
    }

    final override fun loadAd2(context: Context) {
        val adapterParams = buildAdapterParameters(
            this@BannerAd2.appServices, response, enabled,
            tcSignalState = currentMediationConfig().tcSignalState,
        )
        // The application context is preferred, and the given context is the fallback when it is
        // null.
        val ctx = context.applicationContext ?: context
        // This cast throws ClassCastException if the task executor is not a MainThreadExecutor.
        val mainDispatcher = appServices.taskExecutorService as MainThreadExecutor
        mainDispatcher.scope.launch { BannerLoadCoroutine(ctx, adapterParams) }
    }

    final override fun onAdapterReset() {
    }

    final override fun cleanupAdapter2() {
        // An exception from destroy is logged and swallowed, so cleanup never propagates it.
        try { adapter.destroy() } catch (t: Throwable) { api(TreeRegistry, "mediation").error(t, "$sdkId destroy threw") }
    }
}
