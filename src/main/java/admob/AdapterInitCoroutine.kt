package admob

import ads.sdk.init.AdsSdkFacade
import kotlinx.coroutines.CompletableDeferred

internal suspend fun adapterInit(
    config: AdMobBootConfig,
    deferred: CompletableDeferred<Unit>,
) {
    val adapterConfig = AdsInitializer.adapterInitConfig(config)
    // This listener is the only path to completing the deferred, so initOnce waits on it.
    val listener = AdapterStatusListener(deferred)
    // Hands adapter initialization to the SDK's own initializer; the listener completes the deferred.
    // (zz0/vf0/cm1 and Lb.g_2, the SDK's initializer and its task, were missing from the tree.)
    AdsSdkFacade.startAdapterInitialization(adapterConfig, listener)
}
