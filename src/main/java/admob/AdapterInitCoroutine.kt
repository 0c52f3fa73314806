package admob

import dramerex.cm1
import dramerex.vf0
import dramerex.zz0
import kotlinx.coroutines.CompletableDeferred

internal suspend fun adapterInit(
    config: AdMobBootConfig,
    deferred: CompletableDeferred<Unit>,
) {
    val adapterConfig = AdsInitializer.adapterInitConfig(config)
    // This listener is the only path to completing the deferred, so initOnce waits on it.
    val listener = AdapterStatusListener(deferred)
    // Hands adapter initialization to the SDK's own initializer; the listener completes the deferred.
    ((zz0.a() as vf0).q3.get() as cm1).a(Lb.g_2(adapterConfig, listener, null, 0) as suspend () -> Unit)
}
