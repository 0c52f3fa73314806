package auth

/**
 * Minimal authentication data exchange object.
 */
data class AuthenticationInfo(val id: String, val displayName: String?, val type: AuthType = AuthType.MANUAL) {
    /** Preferences key of this player's last sign-in time. */
    val key: String get() = "last_auth_time_$id"
}
