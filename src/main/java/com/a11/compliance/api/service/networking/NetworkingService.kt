/*
 * Declares one suspending call that sends an HTTP request and returns the response body as an
 * InputStream.
 */
package com.a11.compliance.api.service.networking

import networking.NetworkingException
import networking.HttpMethod
import java.io.InputStream

/**
 * Fetches remote content as a stream.
 */
interface NetworkingService {
    /**
     * Optional arguments default to null or empty maps, and failures may be thrown as
     * NetworkingException or as other exceptions.
     */
    @Throws(NetworkingException::class, Exception::class)
    suspend fun fetch(
        request: HttpMethod,
        url: String,
        tag: String? = null,
        headers: Map<String, String> = emptyMap(),
        query: Map<String, String> = emptyMap(),
        body: String? = null
    ): InputStream
}
