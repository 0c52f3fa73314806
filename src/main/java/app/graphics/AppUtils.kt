/*
 * Gives screen metrics and font-scaled sizes, and eagerly initializes one ad adapter.
 * eagerInitAdapter looks up a factory, settles on an ad type the factory supports, and builds a
 * throwaway adapter. It skips the adapter if a child-directed status is reported. Otherwise it
 * runs the mediation init status check and logs the result. Every adapter it builds is destroyed
 * before it returns.
 */
package app.graphics

import android.content.Context
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.logging2.Logger2
import mediation.AdapterKind as NetworkMapperHolder
import app.sdk.init.AppServices
import adapter.init.AdapterInitConfig
import adapter.registry.AdapterFactories as AdapterRegistry
import ads.mediation.AdType2 as AdType
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation2.buildAdapterParameters
import ads.mediation2.MediationInitializer
import app.util4.AppUtils as AdapterFilter

object AppUtils {
    @JvmField
    var debugEnabled: Boolean? = null

    @JvmStatic
    fun getDisplayMetrics3(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    @JvmStatic
    fun getDensity(context: Context): Float {
        return getDisplayMetrics3(context).density
    }

    /** [dp] in scaled units: it grows with the user's font size, as sp do. */
    @Composable
    fun getScaledDimension(dp: Int): Dp = (dp * LocalDensity.current.fontScale).dp

    /**
     * Returns false only when no factory is found or the factory builds no adapter. The
     * child-directed skip and a finished init attempt both return true, whatever initResult says.
     * An exception from the init call passes to the caller after the adapter is destroyed.
     */
    @JvmStatic
    suspend fun eagerInitAdapter(
        services: AppServices,
        context: Context,
        sdkConfig: AdapterInitConfig,
        adType: AdType
    ): Boolean {
        val factoryName = NetworkMapperHolder.parse(sdkConfig.factoryImplementation).name
        val implId = AdapterImplementationId(factoryName)
        val sdkId = sdkConfig.sdkId

        val registry = services.adNetworkAdapterFactoryService as AdapterRegistry

        // The factory registered for this exact ad type wins. The API-level factory for the same
        // sdkId and implementation id is the fallback.
        val factory = registry.getFactory(sdkId, adType, implId)
            ?: registry.findAdapterApiFactory(sdkId, implId)
            ?: return false

        // Fall back to the first ad type the factory supports
        val supportedType = adType.takeIf { it in factory.getSupportedAdTypes() }
            ?: factory.getSupportedAdTypes().first()

        val adParams = AdapterConfig(
            sdkConfig.extPayload.serverUrl,
            sdkConfig.placement,
            sdkConfig.extMap
        )

        val adapter = factory.createAd(supportedType, adParams) ?: run {
            Logger2.getInstance().warn("SDK_INIT: $sdkId factory built no adapter for $supportedType")
            return false
        }

        // Any non-null status counts as disabled. The adapter is destroyed here because the
        // finally block below never runs on this path.
        if (AdapterFilter.resolveChildDirectedStatus(adapter, services) != null) {
            Logger2.getInstance().warn("SDK_INIT: $sdkId adapter is disabled (Adapter is disabled because the user is identified as child.) - skipping eager init")
            adapter.destroy()
            return true
        }

        try {
            // The factories here carry no network info, so the parameters are the app's defaults.
            val initParams = buildAdapterParameters(services)

            val initResult = MediationInitializer.getInitStatus(
                sdkConfig.sdkId,
                adapter,
                context,
                initParams
            )

            // initResult is only logged; it has no effect on the return value.
            Logger2.getInstance().info("SDK_INIT: Eager init of ${sdkConfig.sdkId}/${implId.factoryImpl} -> $initResult")
        } finally {
            // The adapter exists only to trigger initialization, so it is released whether the
            // init call succeeds or throws.
            adapter.destroy()
        }

        return true
    }
}
