// Stand-in for the Play Games SDK (not served): the signed-in player; l() is the display name.
package com.google.android.gms.games

interface Player {
    val playerId: String
    fun l(): String?
}

/** Whether the player is signed in. */
class AuthenticationResult(val isAuthenticated: Boolean)
