/*
 * Adapts a NetworkService to RequestExecutor. It maps each request method to the service's
 * HttpMethod and forwards the other arguments unchanged. A NetworkingException becomes an
 * HttpException with the same status code, so retry logic can decide by code.
 */
package network.retry

import network.client.RequestMethod
import networking.HttpMethod
import networking.NetworkingException
import networking.NetworkService
import java.io.InputStream

class HttpFetcher(private val externalNetworkingService: NetworkService) : RequestExecutor {

    override suspend fun fetch(method: RequestMethod, url: String, body: String, params: Map<String, String>, headers: Map<String, String>, contentType: String): InputStream {
            try {
                val httpMethod = when (method) {
                    RequestMethod.GET -> HttpMethod.GET
                    RequestMethod.POST -> HttpMethod.POST
                }

                return externalNetworkingService.request(params, contentType, httpMethod, url, body, headers)
            } catch (e: NetworkingException) {
                // A null message becomes an empty string.
                throw HttpException(e.statusCode, e.message ?: "")
            }
        }
}
