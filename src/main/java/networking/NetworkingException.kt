package networking

/**
 * An HTTP call that got an error response: its status code and message.
 */
class NetworkingException(val statusCode: Int, message: String?) : Exception(message)
