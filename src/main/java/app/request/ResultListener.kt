package app.request

import kotlin.time.Duration

/** Receives the outcome of one request: the parsed result or the error. */
interface ResultListener {
    fun onError(error: RequestError)

    fun onSuccess(result: Any?)
}

/** A sent request, as its listener sees it. */
interface RequestHandle {
    /** How long the request took; null until it has run. */
    val executionTime: Duration?
}

/** Why a request failed. */
class RequestError(val cause: Throwable)
