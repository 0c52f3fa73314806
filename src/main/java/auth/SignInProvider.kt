package auth

import androidx.fragment.app.FragmentActivity

/**
 * The store's game service as the engine's sign-in and game center bindings use it: the player's
 * sign-in, achievements and leaderboards. Ids are the service's own string ids.
 */
interface SignInProvider {
    fun isAuthenticated(): Boolean
    fun isAvailable(): Boolean
    fun isSignOutSupported(): Boolean
    fun getPlayerId(): String?
    fun getPlayerDisplayName(): String?

    /** Tells [listener] of each sign-in outcome until [activity] is destroyed. */
    fun addAuthListener(activity: FragmentActivity, listener: AuthListener)

    /** Signs in and returns once the outcome has gone to the listeners. */
    suspend fun signInAndWait(activity: FragmentActivity)
    fun signOut(activity: FragmentActivity)
    fun showAchievements(activity: FragmentActivity)
    fun showLeaderboard(activity: FragmentActivity, leaderboardId: String)
    fun unlockAchievement(activity: FragmentActivity, achievementId: String)
    fun incrementAchievement(activity: FragmentActivity, achievementId: String, steps: Int)
    fun setAchievementSteps(activity: FragmentActivity, achievementId: String, steps: Int)
    fun submitScore(activity: FragmentActivity, leaderboardId: String, score: Long)
}
