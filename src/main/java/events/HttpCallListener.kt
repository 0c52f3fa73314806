package events

import okhttp3.Call
import http.CallResult

/** Told of an HTTP call's answer, or of its failure. */
interface HttpCallListener {
    fun loadResponseBody(call: Call, callResult: CallResult)

    fun onRequestFailed(call: Call, throwable: Throwable)
}
