/*
 * Starts the connectivity tests whenever the observed config state becomes ConfigLoaded, passing
 * itself to runConnectivityTests so the runner can reach its config, analytics, parser,
 * connectivity status and REST client.
 */
package app.connectivity

import androidx.lifecycle.Observer
import app.analytics.Analytics
import app.network6.JsonParser
import app.remoteconfig.AnalyticsHolder
import configdata.ConfigLoaded
import configdata.ConfigState
import app.network2.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.client.RestApi
import providers.LazyProvider

class ConnectivityChangeObserver(
    val config: AnalyticsHolder,
    val analytics: Analytics,
    val jsonParser: JsonParser,
    val connectivityObserver: ConnectivityObserver,
    val restApi: LazyProvider<RestApi>,
    private val scope: LazyProvider<CoroutineScope>,
) : Observer<ConfigState> {

    override fun onChanged(value: ConfigState) {
        // Every other ConfigState is ignored, so tests run only after a load.
        if (value !is ConfigLoaded) return
        // Each load launches a separate run.
        scope.get().launch {
            runConnectivityTests(this@ConnectivityChangeObserver)
        }
    }
}
