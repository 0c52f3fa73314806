// Stand-in for the Play Games SDK (not served): the signed-in player, the device's Google account's; l() is the display name.
package com.google.android.gms.games

interface Player {
    val playerId: String
    fun l(): String?
}

/** The player of a Google account: an id made from the account's name, and the name's part before '@' as its display name. */
internal class AccountPlayer(name: String) : Player {
    override val playerId = "g" + Integer.toUnsignedString(name.hashCode())
    private val displayName = name.substringBefore('@')
    override fun l() = displayName
}

/** Whether the player is signed in. */
class AuthenticationResult(val isAuthenticated: Boolean)
