/*
 * On each config update, checks every configured connectivity-test URL in turn on a coroutine and
 * sends one analytics event per URL with its outcome and elapsed time. The URLs are read from
 * ConfigImpl rather than from the JSON passed in. The REST client and coroutine scope come through
 * dagger Lazy, so they are only fetched when an update arrives. Checking stops as soon as the
 * network is reported disconnected.
 */
package connectivity

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import app.network2.ConnectivityMonitor
import app.network2.ConnectivityObserver
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import config.ConfigImpl
import dagger.Lazy
import app.network6.ErrorUtils
import app.network6.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.client.RestApi
import org.json.JSONObject
import java.net.URL

internal class ConnectivityTestObserver(private val config: ConfigImpl, private val analytics: AnalyticsImpl, private val jsonParser: JsonParser, private val connectivityObserver: ConnectivityObserver, private val restApi: Lazy<RestApi>, private val scope: Lazy<CoroutineScope>) : ConfigImpl.Listener {

    override fun onConfigUpdated(loaded: JSONObject) {
        run {
            // Every loaded config launches its own coroutine, so repeated events can run probes
            // at the same time.
            scope.get().launch {
                // Without a test config or URL list the coroutine ends here; an empty list just
                // skips the loop.
                val urls = config.getConnectivityTestConfig()?.urls ?: return@launch
                val iterator = urls.iterator()

                // Probe each configured URL while the device stays online and report the outcome.
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    // Checked before each URL, so if the network drops partway through, the
                    // remaining URLs are skipped and no events are sent for them.
                    if (!(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected) {
                        return@launch
                    }

                    // A URL that cannot be parsed into a URI is skipped without sending an event.
                    val uriResult = runCatching { URL(url).toURI() }
                    if (!uriResult.isFailure) {
                        val startTime = System.currentTimeMillis()
                        val fetchResult = runCatching {
                            // Only whether the request succeeds matters, so the body is closed
                            // unread.
                            restApi.get().downloadResponse(url).close()
                        }
                        // Success reports "OK"; any thrown error becomes its user-facing message.
                        val response = fetchResult.fold(
                            { "OK" },
                            { ErrorUtils.toUserMessage(it) }
                        )
                        // Covers the download and the close, e.g. a start of 1000 ms and an end of
                        // 1350 ms give a duration of 350.
                        val duration = System.currentTimeMillis() - startTime
                        // If serialization throws, this URL is dropped with no event and the loop
                        // moves on.
                        val serializedResult = runCatching {
                            jsonParser.toJsonClass(ConnectivityTestAnalyticsEvent.Data::class.java, ConnectivityTestAnalyticsEvent.Data(url, response, duration))
                        }
                        serializedResult.onSuccess { serialized ->
                            this@ConnectivityTestObserver.analytics.track(
                                AnalyticsEvent(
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
