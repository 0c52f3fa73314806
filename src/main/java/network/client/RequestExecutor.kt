/*
 * Runs one REST call. It merges base parameters with optional signature parameters, sends the
 * request through RestRequestRouter using the chosen method, and returns the response body as a
 * stream.
 */
package network.client

import app.signing.CustomSignatureType
import app.preload.EmptyInputStream
import java.io.InputStream

internal class RequestExecutor(private val baseParams: Map<String, String>, private val signaturePayload: String?, private val httpMethod: RequestMethod, private val restRouter: RestRequestRouter, private val path: String, private val body: String?, private val headers: Map<String, String>) {

    suspend fun execute(): InputStream {
        val mergedParams = LinkedHashMap<String, String>().apply {
            putAll(baseParams)

            // Signature entries are put after the base entries, so "s" and "t" replace any base
            // keys with the same name; values are made into strings, so a Long t becomes its
            // decimal text.
            if (signaturePayload != null) {
                val payload = CustomSignatureType(signaturePayload)
                val signData = restRouter.commonQueryParamsProvider.get()
                    .generateSignatureParams(payload)
                putAll(signData.mapValues { it.value.toString() })
            }
        }

        val response = when (httpMethod) {
            RequestMethod.GET -> restRouter.get(path, body, mergedParams, headers)
            RequestMethod.POST -> restRouter.post(path, body, mergedParams, headers)
        }

        // The lambda throws ServiceException itself, so a failed response ends with its HTTP code
        // and message, not with IllegalArgumentException.
        require(response.isSuccessful) {
            throw ServiceException(response.code(), response.message())
        }

        // A missing body or source gives an empty stream, so the caller gets a stream in every
        // case.
        return response.body()?.let { body ->
            body.source()?.inputStream()
        } ?: EmptyInputStream(0)
    }
}
