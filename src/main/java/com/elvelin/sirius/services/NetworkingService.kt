package com.elvelin.sirius.services

import networking.NetworkingException
import adapter.registry.RequestMethodType

/**
 * The result is untyped, so callers must cast it. Failures surface as thrown exceptions.
 */
interface NetworkingService {
    // body and headers/params are optional
    @Throws(NetworkingException::class, Exception::class)
    suspend fun fetch(
        method: RequestMethodType,
        url: String,
        body: String? = null,
        headers: Map<String, String> = mapOf(),
        params: Map<String, String> = mapOf(),
    ): Any?
}
