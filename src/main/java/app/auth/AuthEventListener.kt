/*
 * Reacts to authentication callbacks by casting the untyped target to the controller, binding or
 * game-center object that matches kind, so a wrong pairing fails with a ClassCastException only
 * when a callback arrives. Kind 1 forwards sign-in and sign-out as string messages. The
 * game-center branch consumes pending requests stored elsewhere after a sign-in and clears them on
 * an error.
 */
package app.auth

import app.auth2.AuthenticationBindingImpl
import auth.AuthListener
import gamecenter.GameCenterBindingImpl
import auth.AuthType
import auth.AuthenticationException
import auth.AuthenticationInfo
import kotlinx.coroutines.launch

/**
 * [AuthListener] selected by [kind]:
 *  - 0: records the sign-in
 *  - 1: forwards sign-in/sign-out to the native interface
 *  - else: opens the pending achievements or leaderboard after sign-in
 */
class AuthEventListener(
    val target: Any?,
    val kind: Int,
) : AuthListener {

    private fun ignoreError(ex: AuthenticationException) {}

    override fun onError(ex: AuthenticationException) {
        when (kind) {
            0 -> Unit
            1 -> {
                val binding = target as AuthenticationBindingImpl
                val type = ex.type
                // An error from an automatic sign-in is ignored while player services still report
                // an authenticated player, so no sign-out message is sent in that case.
                if (type == AuthType.AUTOMATIC && binding.playerServices.isAuthenticated()) {
                    return
                }
                binding.messenger.sendMessage("NativeInterface", "_OnSignOut", "")
            }
            else -> {
                val gameCenter = target as GameCenterBindingImpl
                // Any error drops every pending request, so a later successful sign-in opens
                // nothing until a new request is stored.
                gameCenter.achievementsPending = false
                gameCenter.pendingLeaderboardId = ""
                gameCenter.pendingLeaderboard = -1
            }
        }
    }

    override fun onSignIn(info: AuthenticationInfo) {
        when (kind) {
            0 -> {
                val controller = target as AuthController
                // Recording runs on the IO dispatcher in the activity's scope, so this callback
                // returns at once.
                controller.activityScope.launch(controller.ioDispatcher) {
                    controller.recordSignIn(info)
                }
            }
            1 -> {
                val binding = target as AuthenticationBindingImpl
                binding.messenger.sendMessage("NativeInterface", "_OnSignIn", "")
            }
            else -> {
                val gameCenter = target as GameCenterBindingImpl
                // At most one pending request is served per sign-in, checked in the order
                // achievements, numeric leaderboard, named leaderboard; -1 and an empty id mean
                // none, and the served request is reset afterwards.
                if (gameCenter.achievementsPending) {
                    gameCenter.openAchievements()
                    gameCenter.achievementsPending = false
                } else if (gameCenter.pendingLeaderboard != -1) {
                    gameCenter.openLeaderboard(gameCenter.pendingLeaderboard)
                    gameCenter.pendingLeaderboard = -1
                } else if (gameCenter.pendingLeaderboardId.length > 0) {
                    gameCenter.openLeaderboard(gameCenter.pendingLeaderboardId)
                    gameCenter.pendingLeaderboardId = ""
                }
            }
        }
    }
}
