/*
 * Adapts a call factory to the Client interface. process runs the call synchronously, turns
 * failures and non-2xx responses into HttpException, and returns the body with the Cache-Control
 * max-age in milliseconds. load produces the cache key from the request URL.
 */
package app.cache2

import okhttp3.ResponseBody
import network.client.DeviceParamsBuilder
import network.client.RequestSigner
import retrofit2.Call
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

internal class MaxAgeCacheInterceptor(
    private val callFactory: suspend () -> Call<ResponseBody>,
) : Client {

    override suspend fun process(): TaskResult {
        // The factory is invoked again on each process or load, so it must return a fresh call
        // every time, since a Retrofit call executes only once.
        val call = runCatching { (callFactory.invoke()).execute() }.getOrElse { cause ->
            if (cause is CancellationException) throw cause
            throw HttpException(cause.message, cause, 0)
        }

        val response = call.raw()
        if (!response.isSuccessful) {
            // When errorBody is null, toString turns it into the text "null".
            throw HttpException(
                response.code,
                call.errorBody()?.string().toString()
            )
        }

        val cacheHeader = response.headers["Cache-Control"]

        val body = call.body()?.string()
        var cacheDurationMs = 0L
        // Example: "public, max-age=60" yields 60 s, or 60000 ms; no header or no match leaves 0.
        cacheHeader?.let { header ->
            val matchResult = MAX_AGE_PATTERN.find(header)
            val maxAgeSeconds = matchResult?.groups?.get(1)?.let { group ->
                group.value.toLongOrNull()
            }
            cacheDurationMs = TimeUnit.SECONDS.toMillis(maxAgeSeconds ?: 0L)
        }
        return TaskResult(body, cacheDurationMs)
    }

    companion object {
        val MAX_AGE_PATTERN = Regex("max-age=([0-9]+)")
    }

    override suspend fun load(commonQueryParamsProvider: RequestSigner): String {
        val request = (callFactory.invoke()).request()

        // Only localhost URLs are rewritten: device parameters are appended, then every s and t
        // parameter is stripped from the key.
        if (request.url.host == "localhost") {
            val builder = request.url.newBuilder()
            (commonQueryParamsProvider as DeviceParamsBuilder).buildDeviceParams(
                null,
                ""
            ).forEach {
                builder.addQueryParameter(it.key, it.value.toString())
            }
            builder.removeAllQueryParameters("s")
            builder.removeAllQueryParameters("t")
            val url =
                builder.build()
            return url.toString()
        }
        return request.url.toString()

    }
}
