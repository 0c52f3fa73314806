/*
 * Returns the AppConfig from the app component that Analytics holds; both casts throw when the
 * stored objects have other types.
 */
package app.ui.activity

import analytics.Analytics
import appconfig.AppConfig
import appdi.AppComponent
import dagger.internal.Preconditions
import inject.Factory

class ConfigProvider(

) : Factory {
    override fun get(): Any {
        val component = Analytics.component as AppComponent
        val config = component.appConfigProvider.get() as AppConfig
        Preconditions.checkNotNull(config)
        return config
    }
}
