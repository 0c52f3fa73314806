/*
 * Carries an auth error code and message, with type defaulting to MANUAL.
 */
package auth

data class AuthenticationException(
    val errorCode: Int,
    val errorMessage: String?,
    val type: AuthType = AuthType.MANUAL
) : Exception(errorMessage) {

    companion object
}
