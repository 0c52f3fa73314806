/*
 * Exception that carries a numeric code beside its message.
 */
package app.errors

internal class CodedException(
    val code: Int,
    message: String,
) : Exception(message)
