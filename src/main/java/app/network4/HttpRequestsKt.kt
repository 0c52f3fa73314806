package app.network4

import app.network2.HttpCallback
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

val TIMEOUT: Duration = 10.toDuration(DurationUnit.SECONDS)

/**
 * The client is built on the first read of value and then reused by every request, so all requests
 * share the timeout.
 */
val client: Lazy<OkHttpClient> = lazy {
  OkHttpClient.Builder().callTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS).build()
}

fun enqueueGetRequestSilently(
  url: String,
  userAgent: String?
) {
  enqueueGetRequest(url, userAgent, {}, {})
}

fun enqueueGetRequest(
  url: String,
  userAgent: String? = System.getProperty("http.agent"),
  onSuccess: (String) -> Unit = {},
  onError: (String) -> Unit = {}
) {
  val builder = Request.Builder()
  builder.url(url)
  builder.get()
  if (userAgent != null) {
    builder.addHeader("User-Agent", userAgent)
  }
  builder.addHeader("Accept", "*/*")
  val request = builder.build()

  client.value.newCall(request).enqueue(HttpCallback(onError, onSuccess, 2))
}

suspend fun makeGetRequest(
  url: String,
  userAgent: String? = System.getProperty("http.agent")
) = withContext(Dispatchers.IO) {
  val builder = Request.Builder()
  builder.url(url)
  builder.get()
  if (userAgent != null) {
    builder.addHeader("User-Agent", userAgent)
  }
  builder.addHeader("Accept", "*/*")
  // execute blocks the thread, which is why this runs on Dispatchers.IO; the Response is returned
  // unread and the caller must close it.
  client.value.newCall(builder.build()).execute()
}
