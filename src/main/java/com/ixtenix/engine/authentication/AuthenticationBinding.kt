package com.ixtenix.engine.authentication

/** The engine's view of the player's sign-in to the store's game service. */
interface AuthenticationBinding {
    val isSignedIn: Boolean
    val isAvailable: Boolean
    val playerId: String?
    val playerDisplayName: String?
    val isSignOutSupported: Boolean

    fun signIn()

    fun signOut()
}
