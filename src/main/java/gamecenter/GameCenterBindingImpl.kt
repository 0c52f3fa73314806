/*
 * Turns the engine's Game Center requests into coroutines on the activity's lifecycle scope, so
 * each public call returns at once and its matching suspend routine does the work. On construction
 * it loads two maps from numeric ids to string ids out of resources and registers a mode 0
 * GameCenterCallback with the sign-in client. The pending fields hold one screen to open later;
 * that callback opens it after sign-in and clears all of them on error.
 */
package gamecenter

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.bridge2.BridgeAvailability
import app.bridge2.GameCenterWindowListener
import app.engine.bridge.EngineListener
import auth.SignInProvider
import com.ixtenix.engine.gamecenter.GameCenterBinding
import kotlinx.coroutines.launch
import listeners.LayoutMonitor

/**
 * Binding for Game Center capability.
 */
class GameCenterBindingImpl(
    val activity: FragmentActivity,
    val lifecycleScope: LifecycleCoroutineScope,
    val bridge: EngineListener,
    val signInClient: SignInProvider,
    val availability: BridgeAvailability?
) :
    GameCenterBinding {
    val achievementIds: SparseArray<String>
    val leaderboardIds: SparseArray<String>

    /**
     * Sentinels: false, -1 and "" mean nothing is pending. On sign-in at most one is opened,
     * checked in this order: achievements, then the numeric leaderboard, then the string id.
     */
    var achievementsPending = false
    var pendingLeaderboard = -1
    var pendingLeaderboardId: String = ""

    private val breadcrumbTag = "FelisGameCenterBinding"

    private val gameCenterWindowListener: GameCenterWindowListener = LayoutMonitor(this, 8)

    init {
        achievementIds = loadIdMap(R.array.google_services_achievement_ids_map)
        leaderboardIds = loadIdMap(R.array.google_services_leaderboard_ids_map)

        // Registered after both maps are filled. Mode 0 makes the callback read and reset this
        // binding's pending fields.
        signInClient.addAuthListener(activity, GameCenterCallback(this, 0))
    }

    /**
     * Loads a mapping of numeric ids to string ids from the string array [resId],
     * whose items are the two ids separated by a space.
     */
    fun loadIdMap(resId: Int): SparseArray<String> {
        val ids = SparseArray<String>()
        // Each item must be "<int> <id>", for example "3 abc", which gives key 3 and value "abc".
        // An item without a space throws IndexOutOfBoundsException, and a non-numeric first token
        // throws NumberFormatException. Tokens after the second are dropped, and a repeated key
        // keeps the last value.
        activity.resources.getStringArray(resId).forEach {
            it.split(" ").also { params ->
                ids.put(params[0].toInt(), params[1])
            }
        }
        return ids
    }

    override fun isAvailable(): Boolean {
        // A null availability yields false without any call.
        return availability != null && availability!!.isAvailable()
    }

    override fun openLeaderboard(leaderboardId: Int) {
        // The launch is cancelled with the lifecycle scope, so work that has not finished is
        // dropped once the activity is destroyed.
        lifecycleScope.launch {
            openLeaderboardAsync(leaderboardId)
        }
    }

    override fun openLeaderboard(gameId: String) {
        lifecycleScope.launch {
            openLeaderboardByIdAsync(gameId)
        }
    }

    override fun unlockAchievement(achievementId: Int) {
        lifecycleScope.launch {
            unlockAchievementAsync(achievementId)
        }
    }

    override fun unlockAchievement(achievementId: String) {
        lifecycleScope.launch {
            unlockAchievementByIdAsync(achievementId)
        }
    }

    override fun setAchievementSteps(achievementId: Int, numSteps: Int, percentComplete: Float) {
        lifecycleScope.launch {
            setAchievementStepsAsync(achievementId, numSteps)
        }
    }

    override fun incrementAchievement(achievementId: Int, numSteps: Int, percentComplete: Float) {
        lifecycleScope.launch {
            incrementAchievementAsync(achievementId, numSteps)
        }
    }

    override fun incrementAchievement(achievementId: String, numSteps: Int) {
        lifecycleScope.launch {
            incrementAchievementByIdAsync(achievementId, numSteps)
        }
    }

    override fun submitGameScore(leaderboardId: Int, scoreValue: Long) {
        lifecycleScope.launch {
            submitGameScoreAsync(leaderboardId, scoreValue)
        }
    }

    override fun submitGameScore(gameId: String, scoreValue: Long) {
        lifecycleScope.launch {
            submitGameScoreByIdAsync(gameId, scoreValue)
        }
    }

    override fun openAchievements() {
        lifecycleScope.launch {
            openAchievementsAsync()
        }
    }

    // This binding has no game stats service: events are not recorded.
    override fun recordGameStatsEvent(name: String, propertiesJson: String) {}

    override fun requestGameStatsEventsUpload() {}
}
