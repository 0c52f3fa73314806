/*
 * Turns network and cache failures into short text and HTTP status codes. `toUserMessage` unwraps
 * an `HttpException`'s cause and formats the known kinds, falling back to a stack trace.
 * `httpStatusCodeOf` follows `CacheException` causes to a status, and `isClientError` builds on
 * it.
 */
package app.network6

import api.ErrorResponse
import app.cache2.CacheException
import app.cache2.HttpException
import okhttp3.internal.http2.StreamResetException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException

object ErrorUtils {
    @JvmField
    val STEP_TABLE = intArrayOf(2, 3, 5, 7, 11, 14, 17, 19, 23, 29, 31)

    @JvmField
    val KEY_BYTES = IntArray(60)

    /**
     * A null throwable gives an empty string.
     */
    fun stackTraceOf(e: Throwable?): String {
        val sw = StringWriter()
        e?.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    /**
     * An `HttpException` with a cause is judged by that cause. For example, an `HttpException`
     * with status code 503 and message `busy` gives "HttpException 503 busy". Any unmatched type
     * returns the stack trace of the original, unwrapped throwable.
     */
    fun toUserMessage(e: Throwable): String {
        val baseException = when {
            e is HttpException && e.cause != null -> e.cause!!
            else -> e
        }
        return when {
            baseException is ErrorResponse -> {
                "HttpException ${baseException.status}".let { message ->
                    val body = baseException.body!!
                    if (body.isNotEmpty()) "$message $body" else message
                }
            }
            baseException is HttpException -> {
                "HttpException ${baseException.statusCode}".let { message ->
                    if (baseException.message.isNullOrEmpty()) message else "$message ${baseException.message}"
                }
            }
            baseException is SocketTimeoutException -> "timeout"
            baseException is StreamResetException -> "reset"
            else -> stackTraceOf(e)
        }
    }

    /**
     * The recursion handles nested `CacheException` wrappers. A `CacheException` without a cause
     * gives null.
     */
    fun httpStatusCodeOf(e: Throwable): Int? {
        return when (e) {
            is ErrorResponse -> e.status
            is CacheException -> e.cause?.let(::httpStatusCodeOf)
            is HttpException -> e.statusCode
            else -> null
        }
    }

    fun isClientError(e: Exception): Boolean {
        val httpStatusCode = httpStatusCodeOf(e)
        // For example, 404 gives true, while 429, 500 and a missing status give false.
        return httpStatusCode != null && httpStatusCode != 429 && httpStatusCode in 400..499
    }
}
