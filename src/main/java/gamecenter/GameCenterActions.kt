package gamecenter

import com.google.android.gms.games.PlayGames

/*
 * The work of each GameCenterBindingImpl call, through the Play Games SDK's clients. A screen asked
 * for while signed out is kept pending and sign-in starts; GameCenterCallback opens it once signed
 * in. Other calls need a signed-in player and are dropped without one. A numeric id with no entry
 * in the id maps is dropped too.
 */

internal suspend fun GameCenterBindingImpl.openAchievementsAsync() {
    if (signInClient.isAuthenticated()) {
        PlayGames.getAchievementsClient(activity).achievementsIntent.addOnSuccessListener { activity.startActivity(it) }
    } else {
        achievementsPending = true
        signInClient.signIn(activity)
    }
}

internal suspend fun GameCenterBindingImpl.openLeaderboardAsync(leaderboardId: Int) {
    if (signInClient.isAuthenticated()) {
        leaderboardIds[leaderboardId]?.let { openLeaderboardByIdAsync(it) }
    } else {
        pendingLeaderboard = leaderboardId
        signInClient.signIn(activity)
    }
}

internal suspend fun GameCenterBindingImpl.openLeaderboardByIdAsync(leaderboardId: String) {
    if (signInClient.isAuthenticated()) {
        PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId).addOnSuccessListener { activity.startActivity(it) }
    } else {
        pendingLeaderboardId = leaderboardId
        signInClient.signIn(activity)
    }
}

internal fun GameCenterBindingImpl.unlockAchievementAsync(achievementId: Int) {
    achievementIds[achievementId]?.let { unlockAchievementByIdAsync(it) }
}

internal fun GameCenterBindingImpl.unlockAchievementByIdAsync(achievementId: String) {
    if (signInClient.isAuthenticated()) PlayGames.getAchievementsClient(activity).unlock(achievementId)
}

internal fun GameCenterBindingImpl.setAchievementStepsAsync(achievementId: Int, steps: Int) {
    val id = achievementIds[achievementId] ?: return
    if (signInClient.isAuthenticated()) PlayGames.getAchievementsClient(activity).setSteps(id, steps)
}

internal fun GameCenterBindingImpl.incrementAchievementAsync(achievementId: Int, steps: Int) {
    achievementIds[achievementId]?.let { incrementAchievementByIdAsync(it, steps) }
}

internal fun GameCenterBindingImpl.incrementAchievementByIdAsync(achievementId: String, steps: Int) {
    if (signInClient.isAuthenticated()) PlayGames.getAchievementsClient(activity).increment(achievementId, steps)
}

internal fun GameCenterBindingImpl.submitGameScoreAsync(leaderboardId: Int, score: Long) {
    leaderboardIds[leaderboardId]?.let { submitGameScoreByIdAsync(it, score) }
}

internal fun GameCenterBindingImpl.submitGameScoreByIdAsync(leaderboardId: String, score: Long) {
    if (signInClient.isAuthenticated()) PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score)
}
