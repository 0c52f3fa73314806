package api

/** An HTTP answer with an error status, and its body when it had one. */
class ErrorResponse(val status: Int, val body: String?) : Exception("HTTP $status")
