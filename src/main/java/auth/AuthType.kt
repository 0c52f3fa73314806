package auth

/**
 * What started an authentication: the app's start, the platform on its own, or the player.
 */
enum class AuthType { INIT, AUTOMATIC, AUTO_SIGN_IN, MANUAL, SIGN_IN }
