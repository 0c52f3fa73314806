package adapter.init

import ads.mediation.AdType2
import app.graphics.AppUtils
import app.logging2.Logger2
import mediation.AdapterKind

/**
 * Eagerly initializes the adapter described by [adapterInitConfig]. When the attempt is not made
 * or fails, [requestKey] is removed from the active networks so that it can be retried.
 */
internal suspend fun MediationNetworkManager.eagerInit(
    adapterInitConfig: AdapterInitConfig,
    options: AdType2,
    requestKey: Pair<String, AdapterKind>
) {
    // Any Throwable is logged, not rethrown, and frees requestKey for a retry.
    try {
        if (!hasAdapterApiFactory(adapterInitConfig)) {
            Logger2.getInstance().warn(
                "SDK_INIT: No factory for ${adapterInitConfig.sdkId}/${adapterInitConfig.factoryImplementation} - skipping eager init"
            )
            // Without a factory, requestKey stays in activeNetworks.
            return
        }

        Logger2.getInstance().info(
            "SDK_INIT: Eager init PROMPTED for ${adapterInitConfig.sdkId}/${adapterInitConfig.factoryImplementation}"
        )
        // The application context is used when present, otherwise context itself.
        val attempted = AppUtils.eagerInitAdapter(
            hostedAdAdapterFactory.appServices,
            context.applicationContext ?: context,
            adapterInitConfig,
            options
        )
        // A made attempt keeps requestKey registered, so the network is not initialized again.
        if (attempted) {
            Logger2.getInstance().info(
                "SDK_INIT: Eager init ATTEMPTED for ${adapterInitConfig.sdkId}/${adapterInitConfig.factoryImplementation}"
            )
        } else {
            Logger2.getInstance().warn(
                "SDK_INIT: Eager init NOT ATTEMPTED for ${adapterInitConfig.sdkId}/${adapterInitConfig.factoryImplementation} - will retry on next config"
            )
            // allow retry on next config response
            activeNetworks.remove(requestKey)
        }
    } catch (t: Throwable) {
        activeNetworks.remove(requestKey)
        Logger2.getInstance().error("SDK_INIT: Eager init for ${adapterInitConfig.sdkId} threw: $t")
    }
}
