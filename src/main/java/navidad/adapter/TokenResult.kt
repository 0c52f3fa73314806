/*
 * Success variant of SealedResult that carries the obtained token string.
 */
package navidad.adapter

class TokenResult(val token: String) : SealedResult()
