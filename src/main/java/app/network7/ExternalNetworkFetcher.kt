/*
 * Adapts the HttpFetcher interface onto ExternalNetworkingService. All arguments pass straight
 * through except the method, which is mapped to RequestMethod. A ServiceException is rethrown as
 * NetworkException.
 */
package app.network7

import fetch.HttpFetcher
import fetch.HttpMethod
import fetch.NetworkException
import network.client.ExternalNetworkingService
import network.client.RequestMethod
import network.client.ServiceException
import java.io.InputStream

class ExternalNetworkFetcher(
    private val externalNetworkingService: ExternalNetworkingService,
) : HttpFetcher {
    override suspend fun fetch(
        method: HttpMethod,
        host: String,
        endpoint: String,
        query: Map<String, String>,
        headers: Map<String, String>,
        body: String,
    ): InputStream =
        try {
            externalNetworkingService.execute(
                host = host,
                endpoint = endpoint,
                method =
                    when (method) {
                        // No else branch here, so a new HttpMethod value makes this when
                        // non-exhaustive and stops compilation.
                        HttpMethod.GET -> RequestMethod.GET
                        HttpMethod.POST -> RequestMethod.POST
                    },
                query = query,
                headers = headers,
                body = body,
            )
        } catch (e: ServiceException) {
            // Only ServiceException is translated: the code is kept and a null message becomes an
            // empty string, while other exceptions propagate unchanged.
            throw NetworkException(
                code = e.code,
                message = e.message ?: "",
            )
        }
}
