package gamecenter

import app.auth.AuthController
import app.auth.recordSignIn
import auth.AuthListener
import auth.AuthType
import auth.AuthenticationException
import auth.AuthenticationInfo
import authentication.FelisAuthenticationBinding
import kotlinx.coroutines.launch

/**
 * [AuthListener] whose reaction is selected by [mode]:
 * - `0` opens the Game Center screens pending in the [GameCenterBindingImpl] in [target];
 * - `1` records the sign-in in the [AuthController] in [target];
 * - otherwise notifies the engine of the [FelisAuthenticationBinding] in [target].
 */
class GameCenterCallback(@JvmField val target: Any, @JvmField val mode: Int) :
    AuthListener {

    override fun onSignIn(info: AuthenticationInfo) {
        when (mode) {
            0 -> {
                val engine = target as GameCenterBindingImpl
                // Only the first pending request in this order is opened per sign-in. Any others
                // stay pending for the next one.
                when {
                    engine.achievementsPending -> {
                        engine.openAchievements()
                        engine.achievementsPending = false
                    }
                    // -1 means no numeric leaderboard is pending, and an empty string means no
                    // string id is pending.
                    engine.pendingLeaderboard != -1 -> {
                        engine.openLeaderboard(engine.pendingLeaderboard)
                        engine.pendingLeaderboard = -1
                    }
                    engine.pendingLeaderboardId.isNotEmpty() -> {
                        engine.openLeaderboard(engine.pendingLeaderboardId)
                        engine.pendingLeaderboardId = ""
                    }
                }
            }
            1 -> {
                val context = target as AuthController
                // Handling is launched so the listener returns at once. It ends with the activity
                // scope.
                context.activityScope.launch {
                    context.recordSignIn(info)
                }
            }
            else -> {
                val binding = target as FelisAuthenticationBinding
                binding.engine.sendMessage("NativeInterface", "_OnSignIn", "")
            }
        }
    }

    override fun onError(error: AuthenticationException) {
        when (mode) {
            0 -> {
                val engine = target as GameCenterBindingImpl
                // A failed sign-in drops every pending request, so a later sign-in cannot open
                // stale screens.
                engine.achievementsPending = false
                engine.pendingLeaderboardId = ""
                engine.pendingLeaderboard = -1
            }
            // Sign-in failures are ignored in this mode.
            1 -> {}
            else -> {
                val binding = target as FelisAuthenticationBinding
                // An automatic sign-out is not reported while the client is still signed in.
                if (error.type == AuthType.AUTOMATIC && binding.isSignedIn) {
                    return
                }
                binding.engine.sendMessage("NativeInterface", "_OnSignOut", "")
            }
        }
    }
}
