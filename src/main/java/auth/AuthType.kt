package auth

/**
 * What started an authentication: the app's start, the platform on its own, or the player. The
 * game service's code names the player's sign-in LOGIN and the platform's AUTO_LOGIN.
 */
enum class AuthType { INIT, AUTOMATIC, AUTO_SIGN_IN, MANUAL, SIGN_IN;
    companion object {
        val LOGIN = MANUAL
        val AUTO_LOGIN = AUTOMATIC
    }
}

typealias AuthErrorCode = AuthType
