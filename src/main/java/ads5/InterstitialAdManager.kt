/*
 * Decides when interstitials show: on screen transitions that match the remote config's rules, and
 * on demand when the remote flag is on. Every path stops while purchases are pending. A transition
 * ad needs loadAd to have run first, because loadAd sets the last-shown time that onNavigate
 * checks. After a transition ad shows, a new pending deferred replaces the old one, and
 * onTransitionAdFailed completes it.
 */
package ads5

import ads.AdPlacement
import pelnefen.ui.MultiLambda
import android.os.SystemClock
import app.analytics.Analytics
import app.util.Reporter as CinemaInterstitialReporter
import app.billing.BillingService
import app.interstitial.RepoHolder
import app.player.PlaylistRepository
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import org.json.JSONObject
import com.ixtenix.felis.videogallery.jw.domain.InterstitialTransitionData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import me.VastXmlHandler

class InterstitialAdManager(
    private val scope: CoroutineScope,
    /** The game's own interstitial, loaded again when the player returns to the game. */
    val adLoader: RepoHolder?,
    private val cinemaInterstitialAd: RepoHolder?,
    private val billing: BillingService,
    private val repository: PlaylistRepository,
    private val config: AnalyticsHolder,
    internal val analytics: Analytics,
    private val cinemaInterstitialReporter: CinemaInterstitialReporter
) {
    /**
     * Only ever set to true here, so the cinema ad's load() runs at most once per manager.
     */
    private var loadRequested = false
    internal var pendingDeferred: CompletableDeferred<Any?>? = null
    private var lastShownTime: Long? = null

    fun loadAd() {
        if (!billing.hasPendingPurchases()) {
            // Stamping the time here also starts the minimum-interval wait, so a transition ad
            // cannot show right after loading.
            lastShownTime = SystemClock.elapsedRealtime()
            cinemaInterstitialAd?.let {
                if (!loadRequested) {
                    loadRequested = true
                    it.load()
                }
            }
        }
    }

    fun onNavigate(from: AdPlacement, to: AdPlacement) {
        if (!billing.hasPendingPurchases()) {
            scope.launch {
                runCatching {
                    // Fetched on each navigation; if the fetch throws, runCatching swallows the
                    // error and no ad shows.
                    repository.getConfig(true)
                }.onSuccess { configResponse ->
                    val lastShownTime = lastShownTime
                    // Example: if the interval were 60 s, a stamp at 100 000 ms and a navigation
                    // at 150 000 ms give 50 000 < 60 000, so nothing shows.
                    if (lastShownTime != null && SystemClock.elapsedRealtime() - lastShownTime >= InterstitialLimits.minInterstitialInterval.inWholeMilliseconds) {
                        val adConfig = configResponse.adConfig
                        if (adConfig != null) {
                            val anyTransition = InterstitialTransitionData("*", "*")
                            val toNextAt = InterstitialTransitionData("*", to.name)
                            val fromCurrentTo = InterstitialTransitionData(from.name, "*")
                            val fromCurrentToNextAt = InterstitialTransitionData(from.name, to.name)
                            // "*" stands for any screen. For a move from A to B, a rule equal to
                            // (*,B), (A,*), (A,B) or (*,*) matches, and the first such rule in
                            // config order is used.
                            val transition = adConfig.interstitial?.transitions?.firstOrNull {
                                it == toNextAt || it == fromCurrentTo || it == fromCurrentToNextAt || it == anyTransition
                            }
                            if (transition != null && cinemaInterstitialAd?.show(onClose = { id, shown -> VastXmlHandler(this@InterstitialAdManager, 8)(id, shown) }, onFail = { onTransitionAdFailed() }) == true) {
                                this@InterstitialAdManager.lastShownTime = SystemClock.elapsedRealtime()
                                // Cancels a deferred left over from an earlier ad before it is
                                // replaced.
                                pendingDeferred?.cancel()
                                pendingDeferred = CompletableDeferred()
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun canShowInterstitial(): Boolean {
        return if (billing.hasPendingPurchases()) {
            false
        } else if ((config as ConfigRepository).fetchConfig()?.enabled == true) {
            loadAd()
            val completableDeferred = CompletableDeferred<Boolean>()
            // Suspends until a callback completes the deferred, with onFail giving false. If show
            // returns anything but true, the call returns false at once.
            if (cinemaInterstitialAd?.show(onClose = { id, shown -> MultiLambda(15, this, completableDeferred)(id, shown) }, onFail = { completableDeferred.complete(false) }) == true) {
                completableDeferred.await()
            } else {
                false
            }
        } else {
            false
        }
    }

    // What MultiStepCallback kind 20 does (that catch-all stays out): completes and clears the
    // pending deferred.
    private fun onTransitionAdFailed() {
        pendingDeferred?.complete(Unit)
        pendingDeferred = null
    }

    // The config's "enabled" flag; false when it has none.
    private val JSONObject.enabled: Boolean
        get() = optBoolean("enabled")
}
