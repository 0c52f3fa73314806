package auth

/**
 * Told the outcome of a sign-in.
 */
interface AuthListener {
    fun onSignIn(info: AuthenticationInfo)
    fun onError(ex: AuthenticationException)
}
