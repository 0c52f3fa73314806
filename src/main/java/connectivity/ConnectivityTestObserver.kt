package connectivity

import analytics.AdsConfig2
import analytics.AnalyticsTracker
import androidx.lifecycle.Observer
import app.config.AdConfig2
import app.config.ConfigSource
import app.network2.ConnectivityMonitor
import app.network2.ConnectivityObserver
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import connectivitystate.ConnectivityAvailable
import connectivitystate.ConnectivityEvent
import dagger.Lazy as a_2
import json.CacheDeserializer
import json.ConnectivityErrors
import app.network6.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracking.TrackingEvent
import rest.RestApi
import java.net.URL

class ConnectivityTestObserver(private val config: AdConfig2, private val analytics: AdsConfig2, private val jsonParser: JsonParser, private val connectivityObserver: ConnectivityObserver, private val restApi: a_2<RestApi>, private val scope: a_2<CoroutineScope>) : Observer<ConnectivityEvent> {

    override fun onChanged(value: ConnectivityEvent) {
        if (value is ConnectivityAvailable) {
            // Every available event launches its own coroutine, so repeated events can run probes
            // at the same time.
            scope.get().launch {
                // No test config or no URL list means nothing is probed or reported.
                val urls = (config as ConfigSource).getConnectivityTestConfig()?.urls ?: return@launch
                val iterator = urls.iterator()

                // Probe each configured URL while the device stays online and report the outcome.
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    // Losing the network stops the whole run; remaining URLs get no event.
                    if (!(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected) {
                        return@launch
                    }

                    // A URL that does not parse is skipped without any event.
                    val uriResult = runCatching { URL(url).toURI() }
                    if (!uriResult.isFailure) {
                        val startTime = System.currentTimeMillis()
                        val fetchResult = runCatching {
                            restApi.get().fetch(url)
                        }
                        // Success is reported as "OK"; a failure as its described error text.
                        val response = fetchResult.fold(
                            { "OK" },
                            { ConnectivityErrors.describe(it) }
                        )
                        // Wall-clock milliseconds for the fetch, counted whether it succeeded or
                        // failed.
                        val duration = System.currentTimeMillis() - startTime
                        val serializedResult = runCatching {
                            (jsonParser as CacheDeserializer).serialize(ConnectivityTestAnalyticsEvent.Data::class.java, ConnectivityTestAnalyticsEvent.Data(url, response, duration))
                        }
                        // An event is tracked only when serialization succeeded; otherwise the
                        // result is dropped.
                        serializedResult.onSuccess { serialized ->
                            (this@ConnectivityTestObserver.analytics as AnalyticsTracker).track(
                                TrackingEvent(
                                    "connectivity", "connectivity", 0L, null, false, null,
                                    serialized, null, null, null, null, null, true
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
