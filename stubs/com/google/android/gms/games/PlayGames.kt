// Stand-in for the Play Games SDK (not served), a plain sign-in service: signIn() signs in the device's Google account
// (the first AccountManager account of type com.google) for this application; the achievements and leaderboards
// clients keep the signed-in player's unlocks, steps and scores in memory (records) and give Play Games' screens.
package com.google.android.gms.games

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object PlayGames {
    /** The application that signed in and its player: another application (each test's own) is signed out. */
    internal var signedIn: Pair<Context, Player>? = null
    /** Each player's record, by player id. */
    val records = mutableMapOf<String, PlayerRecord>()

    fun getGamesSignInClient(activity: Activity) = GamesSignInClient(activity)
    fun getAchievementsClient(activity: Activity) = AchievementsClient(activity)
    fun getLeaderboardsClient(activity: Activity) = LeaderboardsClient(activity)

    internal fun player(context: Context) = signedIn?.takeIf { it.first === context.applicationContext }?.second
    internal fun record(context: Context) = player(context)?.let { records.getOrPut(it.playerId) { PlayerRecord() } }
    internal fun <T> notSignedIn(): Task<T> = Tasks.forException(IllegalStateException("Not signed in"))
    internal fun screen(context: Context, intent: Intent): Task<Intent> =
        if (player(context) == null) notSignedIn() else Tasks.forResult(intent.setPackage("com.google.android.gms"))
}

/** A player's unlocked achievements, achievement steps and last submitted scores, by id. */
class PlayerRecord {
    val unlocked = mutableSetOf<String>()
    val steps = mutableMapOf<String, Int>()
    val scores = mutableMapOf<String, Long>()
}

class GamesSignInClient(private val activity: Activity) {
    fun isAuthenticated(): Task<AuthenticationResult> = Tasks.forResult(AuthenticationResult(PlayGames.player(activity) != null))

    fun signIn(): Task<AuthenticationResult> {
        val account = AccountManager.get(activity).getAccountsByType("com.google").firstOrNull()
        PlayGames.signedIn = account?.let { activity.applicationContext to AccountPlayer(it.name) }
        return isAuthenticated()
    }
}

class AchievementsClient(private val activity: Activity) {
    val achievementsIntent: Task<Intent> get() = PlayGames.screen(activity, Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"))
    fun unlock(id: String) { PlayGames.record(activity)?.unlocked?.add(id) }
    fun increment(id: String, steps: Int) { PlayGames.record(activity)?.steps?.merge(id, steps) { a, b -> a + b } }
    fun setSteps(id: String, steps: Int) { PlayGames.record(activity)?.steps?.merge(id, steps) { a, b -> maxOf(a, b) } }
}

class LeaderboardsClient(private val activity: Activity) {
    fun getLeaderboardIntent(leaderboardId: String): Task<Intent> = PlayGames.screen(activity,
        Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId))
    fun submitScore(leaderboardId: String, score: Long) { PlayGames.record(activity)?.scores?.put(leaderboardId, score) }
}
