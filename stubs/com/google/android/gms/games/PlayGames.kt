// Stand-in for the Play Games SDK (not served): no player is ever signed in, so achievements and scores are not
// recorded and the achievements and leaderboard screens are not given.
package com.google.android.gms.games

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object PlayGames {
    fun getAchievementsClient(activity: Activity) = AchievementsClient()
    fun getLeaderboardsClient(activity: Activity) = LeaderboardsClient()

    internal fun notSignedIn(): Task<Intent> = Tasks.forException(IllegalStateException("Not signed in"))
}

class AchievementsClient {
    val achievementsIntent: Task<Intent> get() = PlayGames.notSignedIn()
    fun unlock(id: String) {}
    fun increment(id: String, steps: Int) {}
    fun setSteps(id: String, steps: Int) {}
}

class LeaderboardsClient {
    fun getLeaderboardIntent(leaderboardId: String): Task<Intent> = PlayGames.notSignedIn()
    fun submitScore(leaderboardId: String, score: Long) {}
}
