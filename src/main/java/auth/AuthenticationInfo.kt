package auth

/**
 * Minimal authentication data exchange object.
 */
data class AuthenticationInfo(val id: String, val displayName: String?, val type: AuthType = AuthType.MANUAL)
