package events

import http.Call2
import http.CallResult

/** Told of an HTTP call's answer, or of its failure. */
interface EventListener {
    fun loadResponseBody(call: Call2, callResult: CallResult)

    fun onRequestFailed(call: Call2, throwable: Throwable)
}
