package app.network3

import datasource.HttpStatusException
import datasource.RequestType
import datasource.StreamDataSource
import networking.HttpMethod
import networking.NetworkingException
import networking.NetworkService
import java.io.InputStream

/**
 * Adapts StreamDataSource calls onto NetworkService streams, turning NetworkingException into
 * HttpStatusException that keeps the same code.
 */
class RemoteStreamFetcher(
    @JvmField val externalNetworkingService: NetworkService,
) : StreamDataSource {
    override suspend fun open(
        type: RequestType,
        domain: String,
        path: String,
        parameters: Map<String, String>,
        headers: Map<String, String>,
        payload: String,
    ): InputStream {
        try {
            val method = when (type) {
                RequestType.GET -> HttpMethod.GET
                RequestType.POST -> HttpMethod.POST
            }

            // openStream takes its arguments in a different order from open(), so keep this order
            // when editing either signature.
            return externalNetworkingService.openStream(
                parameters,
                payload,
                method,
                domain,
                path,
                headers,
            )
        } catch (e: NetworkingException) {
            // Only NetworkingException is converted. Any other exception reaches the caller
            // unchanged.
            throw HttpStatusException(e.statusCode, e.message ?: "")
        }
    }
}
