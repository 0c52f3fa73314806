/*
 * Issues GET requests through one shared OkHttp client with a ten-second call timeout, either with
 * callbacks or as a suspend call that returns the body text.
 */
package app.network2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The lazy body reads TIMEOUT, which is declared later in the file, only on first access.
 */
val client: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .callTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .build()
}

suspend fun makeGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent"),
): String? =
    withContext(Dispatchers.IO) {
        // Resumes with the body on HTTP 200 and with null on any failure or other status, so the
        // error message is dropped.
        suspendCoroutine { continuation ->
            enqueueGetRequest(
                url,
                userAgent,
                onSuccess = { continuation.resume(it) },
                onError = { continuation.resume(null) },
            )
        }
    }

fun enqueueGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent"),
    onSuccess: (String) -> Unit =  {},
    onError: (String) -> Unit = {},
) {
    val request = Request.Builder()
        .url(url)
        .get()
        .also {
            // A null agent, as when the http.agent property is unset, sends no User-Agent header.
            if (userAgent != null) {
                it.addHeader("User-Agent", userAgent)
            }
        }
        .addHeader("Accept", "*/*")
        .build()
    client.newCall(request).enqueue(HttpCallback(onError, onSuccess, 0))
}

val TIMEOUT: Duration = 10.toDuration(DurationUnit.SECONDS)
