package app.network3

import app.async2.AsyncScope
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The class was missing from the tree. The HTTP client adds it twice, with the environment info
 * (kind 1) and with the common request context (kind 2); what it adds to a request isn't known,
 * so the request goes out unchanged.
 */
class ApiRequestInterceptor(private val source: Any, private val kind: Int) : AsyncScope {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
