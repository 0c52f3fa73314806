/*
 * Sealed base of results, extended by TokenResult and ErrorResult2.
 */
package navidad.adapter

sealed class SealedResult
