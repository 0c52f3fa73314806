/*
 * Fetches a configuration document over HTTP GET, trying each configured host in turn, and decodes
 * the JSON body into an A11Config wrapped in a LoadOutcome. fetchConfig lets concurrent callers
 * share one running fetch: the first caller starts a Deferred under a mutex, publishes it in
 * inFlight, and every caller awaits that same result. fetchConfigInternal walks the host list,
 * setting serviceDiscovery's iterator and current host before each fetchFromHost call, and moves
 * to the next host after a delay only when the failure is retryable. Network exceptions and HTTP
 * status codes become SiriusError codes, and failures are emitted on the events flow.
 */
package config.fetch

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.identity.AppContext
import ads.identity.EnvironmentInfo
import networking.NetworkingException as FetchException
import adapter.registry.RequestMethodType
import app.tree.TreeRegistry
import app.json.JsonSerializer as JsonProvider
import com.elvelin.mediation.config.A11Config
import com.elvelin.sirius.services.NetworkingService
import com.squareup.moshi.JsonReader
import discovery.ServiceDiscovery
import app.hosts.HostUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.logging2.ApiEndpoints.client
import app.logging2.ApiEndpoints.internal
import okio.Buffer
import okio.buffer
import okio.source
import app.lifecycle.util.mapOfNotNull
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ConfigFetcher2(
    private val networking: NetworkingService,
    private val environmentInfo: EnvironmentInfo,
    private val serviceDiscovery: ServiceDiscovery
) : ConfigFetcher {

    /**
     * Null means no fetch is running. Volatile lets the fast-path read outside the mutex see the
     * value written under the lock and the reset done by the completion handler.
     */
    @Volatile
    private var inFlight: Deferred<LoadOutcome>? = null
    /**
     * With SupervisorJob, a fetch that fails does not cancel the scope, so later calls can still
     * launch new fetches. The IO dispatcher carries the blocking stream read.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fetchMutex = Mutex()

    /**
     * Sent as postHeaders on every request. Per-call headers are built separately in
     * fetchFromHost.
     */
    private val headers = mapOf(
        "Accept" to "application/json",
        "Content-Type" to "application/json"
    )

    private val versionKey: String = "v"

    override suspend fun fetchConfig(
        policy: FetchPolicy,
        version: String?
    ): LoadOutcome {
        internal(TreeRegistry.nullTree, "conf").debug("ConfigFetcher - fetchConfig - Entry")

        // Fast path: if a call is already running, just await it and return its result.
        inFlight?.let { existing ->
            val res = existing.await()
            // A caller that joins a running fetch receives the leader's outcome, and its own
            // policy and version are not used.
            internal(TreeRegistry.nullTree, "conf").debug("ConfigFetcher - fetchConfig - joined inFlight result: $res - Exit")
            return res as LoadOutcome
        }

        // Leader election without deadlock: do the check + async + publish atomically under the mutex.
        val deferred: Deferred<LoadOutcome> = fetchMutex.withLock {
            // Double-check inside lock
            inFlight ?: scope.async(start = CoroutineStart.DEFAULT) {
                // The fetch runs in this class's scope rather than the caller's. If a waiting
                // caller is cancelled, it stops waiting but the shared fetch keeps going.
                fetchConfigInternal(policy, version)
            }.also {
                // Clear the marker when the call completes (even cancelled/failed).
                inFlight = it
                // The result is not cached. Once the Deferred completes, the next fetchConfig call
                // starts a new fetch.
                it.invokeOnCompletion { _ -> inFlight = null }
            }
        }

        // If this is the leader, deferred == inFlight; either way, await the result.
        val result = deferred.await() as LoadOutcome
        internal(TreeRegistry.nullTree, "conf").debug("ConfigFetcher - fetchConfig - result: $result - Exit")
        return result
    }


    /**
     * replay = 1 gives a late subscriber the most recent event. With no subscribers, tryEmit
     * always succeeds and only replaces the replayed value. With slow subscribers, tryEmit returns
     * false and drops the event once the replay slot and the 3 extra slots are full.
     */
    override val events = MutableSharedFlow<FetchEvent>(replay = 1, extraBufferCapacity = 3)

    /**
     * Iterate configured hosts with immediate retry on retryable failures.
     * On retryable failure the next host is tried after the policy's delay.
     * On non-retryable failure the loop returns immediately.
     */
    private suspend fun fetchConfigInternal(
        policy: FetchPolicy,
        version: String?
    ): LoadOutcome {
        val hosts = HostUrls.urls
        // An empty host list fails at once, without any network call.
        if (hosts.isEmpty()) return Failure(SiriusError(code = ErrorCode.INVALID_HOST_URL))

        // A fresh iterator on each call means every fetch starts again from the first host.
        serviceDiscovery.iterator = hosts.iterator()
        serviceDiscovery.currentHost = null

        // The hosts list is known to be non-empty here, so the loop runs at least once and
        // replaces this value.
        var lastOutcome: LoadOutcome = Failure(SiriusError(code = ErrorCode.FETCH_TIMEOUT))

        while (serviceDiscovery.iterator?.hasNext() == true) {
            serviceDiscovery.currentHost = serviceDiscovery.iterator?.next() as String?

            lastOutcome = fetchFromHost(version)

            // On retryable failure, wait the policy delay and move on to the next host
            if (lastOutcome is Failure && isRetryable(lastOutcome.error)) {
                // The delay also runs after the last host fails. For example, with hosts A and B
                // both timing out, the sequence is: fetch A, wait, fetch B, wait, then return B's
                // FETCH_TIMEOUT.
                delay(policy.immediateRetryDelayMs)
                continue
            }

            // Success or a non-retryable failure, such as APP_KEY_MISMATCH or PARSE_FAILED, ends
            // the host loop.
            return lastOutcome
        }

        return lastOutcome
    }

    /**
     * Checks if a host cycle result is retryable.
     * Covers: no network, transient IO/timeout, and retryable HTTP codes (429/425/5xx).
     */
    private fun isRetryable(error: SiriusError): Boolean = when (error.code) {
        ErrorCode.FETCH_TIMEOUT,
        ErrorCode.FETCH_FAILED_IO,
        ErrorCode.FETCH_FAILED_UNKNOWN,
        ErrorCode.NO_NETWORK,
        -> true

        ErrorCode.FETCH_HTTP_ERROR -> {
            // httpErrorOutcome stores the code as a string. "503" parses to 503, which is in
            // 500..599, so it is retryable. A missing or non-numeric code becomes null and is not
            // retryable. Other 4xx codes never reach this branch, because they are mapped to
            // APP_KEY_MISMATCH.
            val httpCode = error.context["httpCode"]?.toString()?.toIntOrNull()
            httpCode == 429 || httpCode == 425 || (httpCode != null && httpCode in 500..599)
        }

        else -> false
    }

    private suspend fun fetchFromHost(version: String?): LoadOutcome {
        // The version header is added only when a version is given. Otherwise an empty map is
        // sent.
        val fetchedHeaders = buildMap<String, String> {
            if (version != null) {
                put(versionKey, version)
            }
        }

        val stream = try {
            networking.fetch(
                requestMethodType = RequestMethodType.GET,
                endPoint = "/rest/sC/v2",
                requestHeaders = fetchedHeaders,
                postHeaders = headers,
            ) as InputStream
        } catch (e: FetchException) {
            // This catch must stay ahead of the Throwable catch below, otherwise HTTP failures
            // would be classified as generic errors.
            val (failure, returnedOutcome) = httpErrorOutcome(e)
            events.tryEmit(OnFetchFailure(failure))
            return returnedOutcome
        } catch (t: Throwable) {
            val (failure, returnedOutcome) = classifyFailure(t)
            events.tryEmit(OnFetchFailure(failure))
            return returnedOutcome
        }

        // use closes the stream whether reading and parsing succeed or fail.
        val outcome = stream.use { input ->
            val parsed = runCatching {
                val body = input.source().buffer().readUtf8()
                parseConfig(body)
            }
            parsed.fold(
                onSuccess = { cfg -> Success(cfg) },
                onFailure = { e ->
                    internal(TreeRegistry.nullTree, "conf").error(e)
                    Failure(SiriusError(code = ErrorCode.PARSE_FAILED, throwable = e))
                },
            )
        }

        // Emit the outcome event and a client log line.
        when (outcome) {
            is Success -> {
                client(TreeRegistry.nullTree, "conf").info("Sirius config fetched.")
                events.tryEmit(AdapterLoadError)
            }

            is Failure -> {
                client(TreeRegistry.nullTree, "conf").info("Sirius config fetch failed.")
                events.tryEmit(OnFetchFailure(outcome.error))
            }
        }

        return outcome
    }

    private fun httpErrorOutcome(e: FetchException): Pair<SiriusError, LoadOutcome> {
        val statusCode: Int = e.statusCode

        // Surface 4xx responses other than 429/425 as an app key mismatch, separately from generic HTTP failures.
        val failure = if (statusCode in 400..499 && statusCode != 429 && statusCode != 425) {
            client(TreeRegistry.nullTree, "conf").warn(
                "Config fetch failed: appKey rejected by backend (APP_KEY_MISMATCH). Verify SDK appKey matches this app/environment."
            )
            SiriusError(
                code = ErrorCode.APP_KEY_MISMATCH,
                context = mapOfNotNull(
                    "httpCode" to statusCode.toString(),
                    "httpMessage" to e.message,
                ) as Map<String, Any?>,
            )
        } else {
            SiriusError(
                code = ErrorCode.FETCH_HTTP_ERROR,
                context = mapOfNotNull(
                    "httpCode" to statusCode.toString(),
                    "httpMessage" to e.message,
                ) as Map<String, Any?>,
            )
        }

        // The error is returned on its own as well, so the caller can emit it without unwrapping
        // the Failure.
        return failure to Failure(failure)
    }

    private fun classifyFailure(t: Throwable): Pair<SiriusError, LoadOutcome> {
        // Order matters. SocketTimeoutException is an InterruptedIOException, and
        // UnknownHostException and ConnectException are IOExceptions, so each must be matched
        // before the broader IOException branch.
        val failure: SiriusError = when (t) {
            is SocketTimeoutException -> SiriusError(code = ErrorCode.FETCH_TIMEOUT)
            is UnknownHostException, is ConnectException -> SiriusError(code = ErrorCode.NO_NETWORK)
            is InterruptedIOException, is IOException ->
                SiriusError(code = ErrorCode.FETCH_FAILED_IO, throwable = t)

            else -> SiriusError(code = ErrorCode.FETCH_FAILED_UNKNOWN, throwable = t)
        }
        return failure to Failure(failure)
    }

    private fun parseConfig(json: String): A11Config {
        val parser = JsonProvider.get()
        // fromJson returns null for a JSON null body. Throwing here turns that case into
        // PARSE_FAILED in fetchFromHost.
        val cfg = parser.moshi.adapter(A11Config::class.java)
            .fromJson(Buffer().apply { writeUtf8(json) }.let(JsonReader::of))
            ?: throw IllegalStateException("A11Config decoded to null")
        // Both fields are overwritten after decoding: sdkVersion gets a fixed string and
        // appVersion comes from environmentInfo. A failed cast would throw inside runCatching and
        // surface as PARSE_FAILED.
        return cfg.apply {
            sdkVersion = "3.3.0"
            appVersion = (environmentInfo as AppContext).appVersion
        }
    }
}
