/*
 * A Dagger factory whose get pulls one value from each of its three providers, then returns a d_2
 * built with no arguments.
 */
package app.provider3

import app.analytics.Analytics
import config.AdConfig
import com.explorestack.protobuf.adcom.d_2
import dagger.internal.Factory
import javax.inject.Provider

class AdcomProvider(
    private val analyticsProvider: Provider<Analytics>,
    private val configProvider: Provider<AdConfig>,
    private val repositoryProvider: ConfigProvider
) : Factory<d_2> {
    override fun get(): d_2 {
        // The dependencies are resolved, but the returned message is left empty.
        val analytics: Analytics = analyticsProvider.get()
        val config: AdConfig = configProvider.get()
        val repository = repositoryProvider.get() as PreferencesStorage
        return d_2()
    }
}
