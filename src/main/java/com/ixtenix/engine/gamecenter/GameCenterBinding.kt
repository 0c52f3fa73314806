package com.ixtenix.engine.gamecenter

/** The engine's calls for achievements, leaderboards and game stats; ids are indexes or names. */
interface GameCenterBinding {
    fun isAvailable(): Boolean

    fun unlockAchievement(index: Int)

    fun unlockAchievement(achievementId: String)

    fun setAchievementSteps(index: Int, steps: Int, percentComplete: Float)

    fun incrementAchievement(index: Int, steps: Int, percentComplete: Float)

    fun incrementAchievement(achievementId: String, steps: Int)

    fun openAchievements()

    fun submitGameScore(gameId: Int, score: Long)

    fun submitGameScore(gameId: String, score: Long)

    fun openLeaderboard(gameId: Int)

    fun openLeaderboard(gameId: String)

    fun recordGameStatsEvent(name: String, propertiesJson: String)

    fun requestGameStatsEventsUpload()
}
