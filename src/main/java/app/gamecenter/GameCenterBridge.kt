/*
 * Implements the engine's GameCenterBinding by forwarding achievement, leaderboard and game stats
 * calls to the activity and the Environment. Each call launches a coroutine in the lifecycle scope
 * and does nothing unless the auth provider reports the user authenticated when that coroutine
 * runs. Integer indexes become platform ids through two maps parsed from string-array resources at
 * construction, while the string overloads pass ids through unchanged. Achievement and leaderboard
 * calls share one callback adapter, and only event recording runs on the injected dispatcher.
 */
package app.gamecenter

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.ads.bridge.AdCallbackAdapter
import app.auth.AuthEventListener
import app.gamecenter.value.AvailabilityChecker
import auth.AuthProvider
import com.ixtenix.engine.gamecenter.GameCenterBinding
import environment.Environment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class GameCenterBridge(
    private val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
    private val gameStats: Environment,
    private val achievementsSource: AuthProvider,
    private val availabilityChecker: AvailabilityChecker?,
    private val dispatcher: CoroutineDispatcher,
) : GameCenterBinding {

    private val breadcrumbTag = "FelisGameCenterBinding"

    /**
     * Read from the sign-in service each time; every public operation checks it.
     */
    private val signedIn: Boolean get() = achievementsSource.isAuthenticated()

    /**
     * Built during construction and keyed by the engine's integer achievement index, with platform
     * id strings as values; a malformed resource entry makes construction throw.
     */
    private val achievementIds = loadResourceMap(R.array.gdsAchievementMap)

    private val leaderboardIds = loadResourceMap(R.array.gdsLeaderboardMap)

    // Each resource entry is "<numeric id> <platform id>"
    private fun loadResourceMap(resId: Int): SparseArray<Any> {
        val map = SparseArray<Any>()
        activity.resources.getStringArray(resId).forEach { item ->
            val pair = item.split(" ")
            // Only the first two space-separated parts are used, so "3 abc" maps 3 to "abc". An
            // entry without a space throws IndexOutOfBoundsException, a non-numeric first part
            // throws NumberFormatException, and a repeated number keeps the later id.
            map.put(pair[0].toInt(), pair[1])
        }
        return map
    }

    private var pendingRequestCode = -1
    private var pendingGameId = ""

    /**
     * A single adapter instance is passed to every achievement and leaderboard call.
     */
    private val gameCenterWindowListener = AdCallbackAdapter(this, 18)

    init {
        // Registers an auth listener bound to this bridge, passing the activity to the provider.
        achievementsSource.addListener(
            activity,
            AuthEventListener(this, 2)
        )
    }

    override fun isAvailable(): Boolean {
        // False when no checker was supplied.
        return availabilityChecker != null && availabilityChecker.isAvailable()
    }

    override fun setAchievementSteps(index: Int, steps: Int, percentComplete: Float) {
        scope.launch {
            // Auth is checked inside the coroutine, so the state at run time decides, and a call
            // made while signed out is dropped, not queued.
            if (signedIn) {
                // An index absent from the map gives null, and the cast then throws inside the
                // coroutine.
                val achievementId = achievementIds[index] as String
                activity.setSteps(achievementId, steps, listener = gameCenterWindowListener)
            }
        }
    }

    override fun incrementAchievement(index: Int, steps: Int, percentComplete: Float) {
        scope.launch {
            if (signedIn) {
                val achievementId = achievementIds[index] as String
                activity.increment(achievementId, steps, listener = gameCenterWindowListener)
            }
        }
    }

    override fun incrementAchievement(achievementId: String, steps: Int) {
        scope.launch {
            if (signedIn) {
                activity.increment(achievementId, steps, listener = gameCenterWindowListener)
            }
        }
    }

    override fun unlockAchievement(index: Int) {
        scope.launch {
            if (signedIn) {
                val achievementId = achievementIds[index] as String
                activity.unlock(achievementId, gameCenterWindowListener)
            }
        }
    }

    override fun unlockAchievement(achievementId: String) {
        scope.launch {
            if (signedIn) {
                activity.unlock(achievementId, gameCenterWindowListener)
            }
        }
    }

    override fun openAchievements() {
        scope.launch {
            if (signedIn) {
                activity.showAchievements(gameCenterWindowListener)
            }
        }
    }

    override fun submitGameScore(gameId: Int, score: Long) {
        scope.launch {
            if (signedIn) {
                // Unknown game ids fail the same way as unknown achievement indexes.
                val leaderboardId = leaderboardIds[gameId] as String
                activity.submitScore(leaderboardId, score, gameCenterWindowListener)
            }
        }
    }

    override fun submitGameScore(gameId: String, score: Long) {
        scope.launch {
            if (signedIn) {
                activity.submitScore(gameId, score, gameCenterWindowListener)
            }
        }
    }

    override fun openLeaderboard(gameId: Int) {
        scope.launch {
            if (signedIn) {
                val leaderboardId = leaderboardIds[gameId] as String
                activity.showLeaderboard(leaderboardId, gameCenterWindowListener)
            }
        }
    }

    override fun openLeaderboard(gameId: String) {
        scope.launch {
            if (signedIn) {
                activity.showLeaderboard(gameId, gameCenterWindowListener)
            }
        }
    }

    override fun recordGameStatsEvent(name: String, propertiesJson: String) {
        // Event recording runs on the injected dispatcher, and malformed propertiesJson throws
        // JSONException there.
        scope.launch(dispatcher) {
            if (signedIn) {
                gameStats.recordEvent(name, JSONObject(propertiesJson))
            }
        }
    }

    override fun requestGameStatsEventsUpload() {
        scope.launch {
            if (signedIn) {
                gameStats.uploadEvents()
            }
        }
    }
}
