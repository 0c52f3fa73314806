package app.ads

import adsapi.O7Ads
import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.auth.ServiceProvider
import app.network2.ConnectivityObserver
import app.remoteconfig.AnalyticsHolder
import di.CoreComponentImpl
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * A factory of the activity's ad component (ads/wiring/ComponentGraph) for one full-screen ad: each
 * get() builds a new ad and sets its fields from the providers as app.fetch.FetcherFactory does for
 * the auto news (the environment is asked for and not kept; the main scope and the session manager
 * come from the providers' component).
 */
abstract class FullScreenAdFactory(
    private val activityProvider: Provider<*>,
    private val configProvider: Provider<*>,
    private val environmentProvider: Provider<*>,
    private val scopeProvider: Provider<*>,
    private val componentProvider: ServiceProvider,
    private val dispatcherProvider: Provider<*>,
    private val lifecycleProvider: Provider<*>,
    private val sessionProvider: ServiceProvider,
    private val connectivityProvider: Provider<*>,
    private val inventoryProvider: Provider<*>,
) : Provider2 {
    protected abstract fun create(): AbstractAdManager

    override fun get(): Any = create().also {
        it.activity = activityProvider.get() as Activity
        it.environmentInfo = configProvider.get() as AnalyticsHolder
        environmentProvider.get()
        it.defaultScope = scopeProvider.get() as CoroutineScope
        it.mainScope = componentProvider.dependencies.scope
        it.mainDispatcher = dispatcherProvider.get() as CoroutineDispatcher
        it.lifecycle = lifecycleProvider.get() as Lifecycle
        sessionProvider.get()
        it.session = (sessionProvider.dependencies as CoreComponentImpl).sessionManagerProvider.get()
        it.connectivityObserver = connectivityProvider.get() as ConnectivityObserver
        it.o7Ads = inventoryProvider.get() as O7Ads?
    }
}
