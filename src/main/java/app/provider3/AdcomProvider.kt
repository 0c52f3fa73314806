package app.provider3

import app.analytics.Analytics
import app.config.AdConfig
import com.explorestack.protobuf.adcom.d_2

class AdcomProvider(
    private val analyticsProvider: ur.a_2<Analytics>,
    private val configProvider: Bn.e_2<AdConfig>,
    private val repositoryProvider: ConfigProvider
) : Bn.c_2<d_2> {
    override fun get(): d_2 {
        // The dependencies are resolved, but the returned message is left empty.
        val analytics: Analytics = analyticsProvider.get()
        val config: AdConfig = configProvider.get()
        // The cast throws ClassCastException if the provider yields another storage type.
        val repository = repositoryProvider.get() as PreferencesStorage
        return d_2()
    }
}
