package app.ixbenia

import app.ads.AbstractAdManager
import app.ads.FullScreenAdFactory
import app.auth.ServiceProvider
import javax.inject.Provider

/** Builds the activity's game wall grid ad ([IxbeNiaSupport]) on each get() (see [FullScreenAdFactory]). */
class BuilderFactory(
    activityProvider: Provider<*>,
    configProvider: Provider<*>,
    environmentProvider: Provider<*>,
    scopeProvider: Provider<*>,
    componentProvider: ServiceProvider,
    dispatcherProvider: Provider<*>,
    lifecycleProvider: Provider<*>,
    sessionProvider: ServiceProvider,
    connectivityProvider: Provider<*>,
    inventoryProvider: Provider<*>,
) : FullScreenAdFactory(
    activityProvider, configProvider, environmentProvider, scopeProvider, componentProvider,
    dispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, inventoryProvider,
) {
    override fun create(): AbstractAdManager = IxbeNiaSupport()
}
