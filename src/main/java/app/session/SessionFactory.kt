package app.session

import app.ads.AbstractAdManager
import app.ads.FullScreenAdFactory
import app.auth.ServiceProvider
import promo2.TalbeVioController
import javax.inject.Provider

/** Builds the activity's DSP manual news ([TalbeVioController]) on each get() (see [FullScreenAdFactory]). */
class SessionFactory(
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
    override fun create(): AbstractAdManager = TalbeVioController()
}
