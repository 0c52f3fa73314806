package network.retry

/** A request that the backend answered with the HTTP status [code]. */
class HttpException(val code: Int, message: String) : Exception(message)
