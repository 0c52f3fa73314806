package app.network.interceptors

import app.queryparams.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for localhost HTTP requests that adds query parameters
 * from the current query params provider.
 *
 * @param headerSource query parameters source
 *
 */
class LocalhostHeaderInterceptor(
    private val headerSource: CommonQueryParamsProvider
) : Interceptor {

    /**
     * Interceptor intercept method.
     *
     * @param chain interceptor chain
     * @return response of the proceeded request
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only "localhost" requests are changed. If this runs after BaseUrlInterceptor has
        // rewritten the host, no parameters are added.
        if (request.url.host != "localhost") return chain.proceed(request)

        val builder = request.url.newBuilder()
        // intercept cannot suspend, so runBlocking holds this OkHttp thread until the provider
        // returns.
        runBlocking {
            // addQueryParameter appends, so an existing key gets a second value. Each value is
            // sent as its toString().
            headerSource.getQueryParams(null).forEach { entry -> builder.addQueryParameter(entry.key, entry.value.toString()) }
        }
        val newRequest = request.newBuilder().url(builder.build()).build()
        return chain.proceed(newRequest)
    }
}
