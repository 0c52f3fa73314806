/*
 * Immutable response record whose defaults give code 200, zero timings, empty headers and no body.
 */
package app.util2

data class NetworkResponse constructor(
    val code: Int = 200,
    val requestMillis: Long = 0,
    val responseMillis: Long = 0,
    val headers: Headers = Headers.EMPTY,
    val body: ResponseBody? = null,
    val delegate: Any? = null
)
