package cache

import adapter.registry.RequestMethodType
import app.network5.RestClient
import app.network5.readApiResponse
import com.elvelin.sirius.services.NetworkingService
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.withContext
import networking.HttpMethod

/**
 * The networking service that the config fetch (ConfigFetcher2) calls: a request goes through the
 * REST client on its dispatcher, and the HTTP client's interceptors send it to the host that the
 * service discovery names. The graph hands in the discovery, request context, connectivity
 * observer and HTTP client as well; this service reads none of them directly.
 */
class NetworkingServiceProvider(
    serviceDiscovery: Provider<*>,
    requestContext: Provider<*>,
    connectivityObserver: Provider<*>,
    private val restClient: Provider<*>,
    httpClient: Provider<*>
) : Provider2 {
    override fun get(): Any {
        val client = restClient.get() as RestClient
        return object : NetworkingService {
            // Both header maps are sent; a key in postHeaders wins.
            override suspend fun fetch(
                requestMethodType: RequestMethodType,
                endPoint: String,
                body: String?,
                requestHeaders: Map<String, String>,
                postHeaders: Map<String, String>
            ): Any? = withContext(client.dispatcher) {
                readApiResponse(emptyMap(), HttpMethod.valueOf(requestMethodType.name), client, endPoint, body, requestHeaders + postHeaders)
            }
        }
    }
}
