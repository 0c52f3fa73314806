/*
 * Declares a suspending fetch that takes a method, an endpoint, an optional body and two header
 * maps. It returns an untyped result or throws.
 */
package com.elvelin.sirius.services

import networking.NetworkingException
import adapter.registry.RequestMethodType

interface NetworkingService {
    // body and both header maps are optional
    @Throws(NetworkingException::class, Exception::class)
    suspend fun fetch(
        requestMethodType: RequestMethodType,
        endPoint: String,
        body: String? = null,
        requestHeaders: Map<String, String> = mapOf(),
        postHeaders: Map<String, String> = mapOf(),
    ): Any?
}
