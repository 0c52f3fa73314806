package prefs2

import com.ixtenix.felis.R
import di.CoreComponentImpl
import javax.inject.Provider
import retrofit2.Retrofit

/** One part that the video gallery takes from the core, picked by [kind]. */
class PrefsProvider(private val core: CoreComponentImpl, private val kind: Int) : Provider<Any?> {
    override fun get(): Any? = when (kind) {
        18 -> core.analyticsTrackerProvider.get()
        19 -> core.deviceParamsProvider.get()
        20 -> core.complianceCheckerProvider.get()
        21 -> core.configProvider.get()
        22 -> core.dispatcherProvider.get()
        23 -> core.connectionInfoProvider.get()
        24 -> core.jsonParserProvider.get()
        25 -> app.billing.BillingServiceLocator
        // 26: the gallery's services are served where the app's server setting points.
        else -> Retrofit.Builder().baseUrl(core.context.getString(R.string.server_base_url)).client(core.httpClientProvider.get()).build()
    }
}
