package app.parser

import app.ads.AbstractAdManager
import app.ads.FullScreenAdFactory
import app.auth.ServiceProvider
import app.splash.CacheHolder
import javax.inject.Provider

/** Builds the activity's splash ad ([CacheHolder]) on each get() (see [FullScreenAdFactory]). */
class ParserFactory(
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
    override fun create(): AbstractAdManager = CacheHolder()
}
