package app.network4

import app.graphics.LazyFactory
import app.network2.HttpCallback
import com.unity3d.services.core.di.a_2
import com.unity3d.services.core.di.i_2
import httpclient.MediationHint
import httpclient.Request
import httpclient.RequestBuilder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ten-second timeout value, shared at package level.
 */
val TIMEOUT: Duration = 10.toDuration(DurationUnit.SECONDS)

/**
 * Built on the first read of client.value, then shared by every request in this file.
 */
val client: Lazy<MediationHint> = LazyFactory.create(i_2(26))

fun enqueueGetRequestSilently(
  url: String,
  userAgent: String?
) {
  enqueueGetRequest(url, userAgent, a_2(17), a_2(18))
}

fun enqueueGetRequest(
  url: String,
  userAgent: String? = System.getProperty("http.agent"),
  onSuccess: (String) -> Unit = a_2(15),
  onError: (Exception) -> Unit = a_2(16)
) {
  val builder = RequestBuilder()
  builder.url(url)
  builder.get()
  // With a null userAgent the request carries no explicit User-Agent header.
  if (userAgent != null) {
    builder.addHeader("User-Agent", userAgent)
  }
  builder.addHeader("Accept", "*/*")
  val request = Request(builder)

  // Asynchronous: returns at once, and the outcome reaches onSuccess or onError through the
  // callback.
  client.value.newCall(request).enqueue(HttpCallback(onError, onSuccess, 2))
}

suspend fun makeGetRequest(
  url: String,
  userAgent: String? = System.getProperty("http.agent")
) = withContext(Dispatchers.IO) {
  val builder = RequestBuilder()
  builder.url(url)
  builder.get()
  if (userAgent != null) {
    builder.addHeader("User-Agent", userAgent)
  }
  builder.addHeader("Accept", "*/*")
  client.value.newCall(Request(builder)).execute()
}
