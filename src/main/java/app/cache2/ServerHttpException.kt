/*
 * HttpException subclass built from a message and optional cause, leaving statusCode null.
 */
package app.cache2

class ServerHttpException(message: String, cause: Throwable? = null) : HttpException(message, cause)
