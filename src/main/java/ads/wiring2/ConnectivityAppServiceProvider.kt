/*
 * Builds an AdapterListFactory from the AppServices and ConnectivityObserver that its two
 * providers return. Both are resolved and cast again on every get() call.
 */
package ads.wiring2

import ads.AppServices
import app.network2.ConnectivityObserver
import inject.ConfigProvider
import inject.Provider2
import mediation.loader.AdapterListFactory

class ConnectivityAppServiceProvider(
    private val appServices: ConfigProvider,
    private val connectivityObserver: SettingsProvider,
    ) : Provider2 {

    override fun get(): Any {
        val services = appServices.get() as AppServices
        val observer = connectivityObserver.get() as ConnectivityObserver

        return AdapterListFactory(
            services,
            observer,
        )
    }
}
