package app.async2

import discovery.ServiceDiscovery
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the request to the host that the config fetch is trying now ("scheme://host", see
 * ConfigFetcher2); path and query stay. Without a current host the request goes out unchanged.
 */
class ServiceDiscoveryInterceptor(private val serviceDiscovery: ServiceDiscovery) : AsyncScope {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = serviceDiscovery.currentHost?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
