/*
 * Contract for running HTTP requests, either with no result or as an HttpResponse typed by a given
 * class. Failures are thrown as FelisHttpException, and an optional mapError hook receives
 * HttpError values.
 */
package com.ixtenix.felis.core.networking.client

import response.HttpResponse
import response.HttpError

public interface FelisHttpClient {
    @Throws(FelisHttpException::class)
    public suspend fun execute(
        request: HttpRequest,
        mapError: ((HttpError) -> Unit)? = null
    ): Unit

    @Throws(FelisHttpException::class)
    public suspend fun <T : Any> execute(
        request: HttpRequest,
        dataType: Class<T>,
        mapError: ((HttpError) -> Unit)? = null
    ): HttpResponse<T>

    /**
     * Can carry either a plain message or an underlying cause.
     */
    public class FelisHttpException : Exception {
        public constructor(message: String) : super(message)
        public constructor(throwable: Throwable) : super(throwable)
    }
}
