/*
 * Delivers init and failure telemetry events, each at most once per instance, with bounded
 * retries. Each enqueue method holds the instance lock, launches one job in the scope that runs
 * sendWithRetries, and stores that job so later calls for the same event return early. Each
 * attempt waits for network, rebuilds the URL from the current base URL and consent flag, and
 * sends on the sender's dispatcher. A failed attempt waits for the next backoff step.
 */
package app.telemetry3

import app.store.ConnectivityObserverImpl
import app.store.NetworkAwaitListener
import app.tree.TreeRegistry
import config2.TelemetryConfigResolver
import config2.TelemetryConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import privacy.PrivacyService
import privacy.PrivacyServiceImpl
import transport.HttpMessageSender
import transport.MessageSender
import transport.SendRequest
import kotlin.time.Duration.Companion.seconds
import util.addSynchronized
import util.removeSynchronized

class TelemetryDeliveryQueue(
    val scope: CoroutineScope,
    val sender: MessageSender,
    val baseUrlResolver: TelemetryConfigSource,
    val privacyService: PrivacyService,
    val connectivityObserver: ConnectivityObserverImpl,
) : DeliveryQueue {

    /**
     * Not reset in this class, so after the first call every later enqueueInit is ignored, even
     * once the job has finished.
     */
    var initJob: Job? = null
    /**
     * Same rule as initJob, for failure events.
     */
    var failureJob: Job? = null

    @Synchronized
    override fun enqueueInit(jweBody: String, unencryptedBody: String) {
        if (initJob != null) return
        log("enqueued ${DeliveryEndpoint.INIT.path}")
        initJob = scope.launch {
            sendWithRetries(DeliveryEndpoint.INIT, jweBody, unencryptedBody, DeliveryEndpoint.INIT.name)
        }
    }

    @Synchronized
    override fun enqueueFailure(jweBody: String, unencryptedBody: String) {
        if (failureJob != null) return
        log("enqueued ${DeliveryEndpoint.FAILURE.path}")
        failureJob = scope.launch {
            sendWithRetries(DeliveryEndpoint.FAILURE, jweBody, unencryptedBody, DeliveryEndpoint.FAILURE.name)
        }
    }

    suspend fun sendWithRetries(
        endpoint: DeliveryEndpoint,
        jweBody: String,
        unencryptedBody: String,
        label: String,
    ): Boolean {
        // The range is inclusive, so four backoffs give five attempts with waits of 10, 20, 30 and
        // 60 seconds between them (120s in total).
        for (attempt in 0..BACKOFF_DURATIONS.size) {
            if (!connectivityObserver.isNetworkAvailable()) {
                log("$label retry paused, waiting for network")
            }
            // Suspend until the observer reports that the network is back
            if (!connectivityObserver.isNetworkAvailable()) {
                suspendCancellableCoroutine<Unit> { cont ->
                    val listener = NetworkAwaitListener(connectivityObserver, cont)
                    // If the job is cancelled while waiting, the listener is removed so the
                    // observer does not keep it.
                    cont.invokeOnCancellation { connectivityObserver.listeners.removeSynchronized(listener) }
                    connectivityObserver.listeners.addSynchronized(listener)
                }
            }
            // The URL and consent flag are read again on every attempt, so changes between retries
            // take effect. A null base URL counts as a failed attempt.
            val baseUrl = (baseUrlResolver as TelemetryConfigResolver).telemetryUrl
            val url = baseUrl?.let {
                UrlBuilder.build(it, endpoint.path, (privacyService as PrivacyServiceImpl).consentFlag)
            }
            // The "== true" check turns both a missing URL and a false send result into failure.
            val sent = url?.let {
                val sender = sender as HttpMessageSender
                withContext(sender.dispatcher, SendRequest(it, unencryptedBody, jweBody, sender))
            } == true
            if (sent) {
                log("$label event sent successfully ($url)")
                return true
            }
            // At attempt 4 no backoff step remains, so the event is dropped.
            if (attempt >= BACKOFF_DURATIONS.size) {
                log("$label retries exhausted after ${BACKOFF_DURATIONS.size} retries, dropping event")
                return false
            }
            val backoff = BACKOFF_DURATIONS[attempt]
            log("$label send failed, scheduling retry ${attempt + 1}/${BACKOFF_DURATIONS.size} in ${backoff.inWholeSeconds}s")
            delay(backoff)
        }
        return false
    }

    companion object {
        /**
         * The array length also sets the number of attempts, size + 1.
         */
        private val BACKOFF_DURATIONS = arrayOf(10.seconds, 20.seconds, 30.seconds, 60.seconds)
        fun log(msg: String) {
            TreeRegistry.nullTree.debug("[TelemetryDeliveryQueue] $msg")
        }
    }
}
