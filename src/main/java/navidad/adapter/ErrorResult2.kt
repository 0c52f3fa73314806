/*
 * Failure variant of SealedResult that carries an error message string.
 */
package navidad.adapter

class ErrorResult2(val error: String) : SealedResult()
