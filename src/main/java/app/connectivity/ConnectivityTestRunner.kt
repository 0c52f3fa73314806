/*
 * Checks each configured GIF URL in turn, timing its download and enqueuing a test TrackingEvent
 * with the URL, result text and elapsed milliseconds.
 */
package app.connectivity

import app.network6.toUserMessage
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import tracking.TrackingEvent
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException

private const val TEST_TYPE = "connectivity"

private const val TEST_ID = "connectivity"

// Requests each configured GIF URL and reports the outcome and load time to analytics.
suspend fun runConnectivityTests(observer: ConnectivityChangeObserver) {
    // Without a URL config, no tests run.
    val gifUrls = observer.config
        .gifUrlConfig()
        ?.urls
        ?: return
    gifUrls.forEach { gifUrl ->
        val isHasConnection = observer.connectivityObserver.currentStatus().isConnected
        // This plain return leaves the whole function, so a lost connection skips every remaining
        // URL, not just this one.
        if (!isHasConnection) {
            return
        }
        val isValidUrl = runCatching { URL(gifUrl).toURI() }.isSuccess
        if (!isValidUrl) {
            // Malformed URLs are skipped without an event.
            return@forEach
        }
        val startTime = System.currentTimeMillis()
        val requestResult = runCatching { observer.restApi.get().downloadResponse(gifUrl) }
        val error = requestResult.exceptionOrNull()
        // Cancellation is rethrown so the coroutine stops instead of reporting it as a failed
        // test.
        if (error is CancellationException) throw error
        val response = if (error != null) {
            error.toUserMessage()
        } else {
            "OK"
        }
        // Measured after failures too, so a request that errors after 3000 ms reports loadTime
        // 3000 with the error message.
        val loadTime = System.currentTimeMillis() - startTime
        val testInfo = ConnectivityTestAnalyticsEvent.Data(
            gifUrl = gifUrl,
            response = response,
            loadTime = loadTime,
        )
        // If serialization fails, that URL's result is dropped.
        val testInfoJson = runCatching { observer.jsonParser.toJsonClass(ConnectivityTestAnalyticsEvent.Data::class.java, testInfo) }
            .getOrNull()
            ?: return@forEach
        observer.analytics.enqueueEvent(
            TrackingEvent(
                type = TEST_TYPE,
                id = TEST_ID,
                data = testInfoJson,
                isTest = true,
            )
        )
    }
}
