/*
 * Defines a suspending HTTP fetch that returns the response as an InputStream; only method and
 * endpoint are required, and the rest default to null or empty.
 */
package com.ixtenix.inventory.navidad.o7.services

import java.io.InputStream

import networking.HttpMethod
import networking.NetworkingException

interface NetworkingService {
    @Throws(NetworkingException::class)
    suspend fun fetch(
        method: HttpMethod,
        endpoint: String,
        path: String? = null,
        headers: Map<String, String> = emptyMap(),
        query: Map<String, String> = emptyMap(),
        body: String? = null
    ): InputStream
}
