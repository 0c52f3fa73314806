/*
 * Contract for building a FelisRequest's ordered query parameters from the request and its body,
 * plus its headers and signature parameters, whose timestamp defaults to the current milliseconds.
 */
package com.ixtenix.felis.core.networking

import java.io.Serializable
import request.FelisRequest

interface CommonQueryParamsProvider {
    fun buildQueryParams(felisRequest: FelisRequest, body: String): LinkedHashMap<String, String>
    suspend fun buildHeaders(felisRequest: FelisRequest): Serializable
    suspend fun generateSignatureParams( felisRequest: FelisRequest, timestamp: Long = System.currentTimeMillis()): Serializable
}
