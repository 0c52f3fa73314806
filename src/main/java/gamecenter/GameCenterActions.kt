package gamecenter

/*
 * The work of each GameCenterBindingImpl call. A screen asked for while signed out is kept pending
 * and sign-in starts; GameCenterCallback opens it once signed in. Other calls need a signed-in
 * player and are dropped without one. A numeric id with no entry in the id maps is dropped too.
 */

internal suspend fun GameCenterBindingImpl.openAchievementsAsync() {
    if (signInClient.isAuthenticated()) {
        signInClient.showAchievements(activity)
    } else {
        achievementsPending = true
        signInClient.signInAndWait(activity)
    }
}

internal suspend fun GameCenterBindingImpl.openLeaderboardAsync(leaderboardId: Int) {
    if (signInClient.isAuthenticated()) {
        leaderboardIds[leaderboardId]?.let { signInClient.showLeaderboard(activity, it) }
    } else {
        pendingLeaderboard = leaderboardId
        signInClient.signInAndWait(activity)
    }
}

internal suspend fun GameCenterBindingImpl.openLeaderboardByIdAsync(leaderboardId: String) {
    if (signInClient.isAuthenticated()) {
        signInClient.showLeaderboard(activity, leaderboardId)
    } else {
        pendingLeaderboardId = leaderboardId
        signInClient.signInAndWait(activity)
    }
}

internal fun GameCenterBindingImpl.unlockAchievementAsync(achievementId: Int) {
    achievementIds[achievementId]?.let { unlockAchievementByIdAsync(it) }
}

internal fun GameCenterBindingImpl.unlockAchievementByIdAsync(achievementId: String) {
    if (signInClient.isAuthenticated()) signInClient.unlockAchievement(activity, achievementId)
}

internal fun GameCenterBindingImpl.setAchievementStepsAsync(achievementId: Int, steps: Int) {
    val id = achievementIds[achievementId] ?: return
    if (signInClient.isAuthenticated()) signInClient.setAchievementSteps(activity, id, steps)
}

internal fun GameCenterBindingImpl.incrementAchievementAsync(achievementId: Int, steps: Int) {
    achievementIds[achievementId]?.let { incrementAchievementByIdAsync(it, steps) }
}

internal fun GameCenterBindingImpl.incrementAchievementByIdAsync(achievementId: String, steps: Int) {
    if (signInClient.isAuthenticated()) signInClient.incrementAchievement(activity, achievementId, steps)
}

internal fun GameCenterBindingImpl.submitGameScoreAsync(leaderboardId: Int, score: Long) {
    leaderboardIds[leaderboardId]?.let { submitGameScoreByIdAsync(it, score) }
}

internal fun GameCenterBindingImpl.submitGameScoreByIdAsync(leaderboardId: String, score: Long) {
    if (signInClient.isAuthenticated()) signInClient.submitScore(activity, leaderboardId, score)
}
