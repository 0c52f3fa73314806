package app.network.interceptors

import app.baseurl.BaseUrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that redirects localhost requests to the scheme and host of the provided base url
 * @param baseUrlProvider default url provider
 *
 */
class BaseUrlInterceptor(
    private val baseUrlProvider: BaseUrlProvider,
) : Interceptor {

    /**
     * Interceptor intercept method.
     *
     * @param chain interceptor chain
     * @return response of the proceeded request
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only "localhost" requests are redirected, and the path and query are kept.
        if (request.url.host != "localhost") return chain.proceed(request)
        // toHttpUrl throws IllegalArgumentException if the base URL is not a valid http or https
        // URL.
        val newBaseUrl = baseUrlProvider.getBaseUrl().toHttpUrl()

        val newUrl = request.url.newBuilder()
            .scheme(newBaseUrl.scheme)
            .host(newBaseUrl.host)
            .build()

        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
}
