/*
 * Sends HTTP GET requests through one shared client built on first use with a 10-second call
 * timeout; enqueueGetRequest reports results through callbacks, while makeGetRequest suspends and
 * executes the call on the IO dispatcher.
 */
package app.http

import app.network2.HttpCallback
import httpclient.MediationHint
import httpclient.Request
import httpclient.RequestBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

/**
 * Converted to 10000 ms for callTimeout.
 */
private val TIMEOUT = 10.seconds

// Shared HTTP client, created on first use.
private val lazyClient: Lazy<MediationHint> = lazy {
    MediationHint.Builder()
        .callTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .build()
}

fun enqueueGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent"),
    onSuccess: (String) -> Unit = {},
    onError: (Throwable) -> Unit = {},
) {
    var user_agent = userAgent
    val requestBuilder = RequestBuilder()
    requestBuilder.url(url)
    requestBuilder.get()
    // A null user agent, for example when the http.agent property is unset, omits the header
    // instead of sending an empty one.
    if (user_agent != null) {
        requestBuilder.addHeader("User-Agent", user_agent)
    }
    requestBuilder.addHeader("Accept", "*/*")
    val request = Request(requestBuilder)

    val mediationHint = lazyClient.value
    val requestBuilder2 = mediationHint.newCall(request)
    // Success and error outcomes go to the caller's callbacks, both of which default to no-ops.
    requestBuilder2.enqueue(HttpCallback(onError, onSuccess, 1))
}

suspend fun makeGetRequest(input: String?, userAgent: String? = System.getProperty("http.agent")): Any? {
    return withContext(Dispatchers.IO) {
        val requestBuilder = RequestBuilder()
        requestBuilder.url(input)
        requestBuilder.get()
        if (userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent)
        }
        requestBuilder.addHeader("Accept", "*/*")
        // execute blocks, which is why it runs inside withContext(Dispatchers.IO); the call's
        // result is returned untyped.
        lazyClient.value.newCall(Request(requestBuilder)).execute()
    }
}
