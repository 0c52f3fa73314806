/*
 * Gates interstitial ads behind ad-free status, a cooldown timer and the screen-transition rules
 * from the repository's ad config. onInteraction stamps the cooldown clock and starts a single
 * load of fallbackAd. scheduleTransition launches a coroutine that matches the from/to screen pair
 * against the configured transitions and tries to show fallbackAd. canShowInterstitial shows the
 * ad on demand and suspends until it reports back. lastShownTime and pendingResult are mutable
 * fields shared by callers and the launched coroutine and callbacks.
 */
package app.ads.overlay

import android.os.SystemClock
import app.ads.units.AdUnit
import app.analytics.AdsConfig2
import app.billing.BillingManager
import app.cinema.CinemaInterstitialReporter
import app.config.ConfigSource
import app.config.ConfigSourceImpl
import app.media.CooldownCalculator
import app.tasks.PlayerRepository
import com.ixtenix.felis.videogallery.jw.domain.InterstitialTransitionData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Decides when to show interstitials on screen transitions and on demand.
 * Tracks a cooldown since the last interaction or shown interstitial.
 */
class InterstitialManager(
    private val scope: CoroutineScope,
    private val primaryAd: AdUnit?,
    private val fallbackAd: AdUnit?,
    private val billing: BillingManager,
    private val repository: PlayerRepository,
    private val config: ConfigSource,
    private val analytics: AdsConfig2,
    private val cinemaInterstitialReporter: CinemaInterstitialReporter,
) {
    /**
     * Set once fallbackAd exists and has been asked to load, and never reset, so later
     * interactions skip loading.
     */
    private var cancelRequested = false
    private var pendingResult: CompletableDeferred<Boolean>? = null
    /**
     * Elapsed-realtime stamp of the last interaction or show; starting at zero lets the first
     * transition pass the cooldown once uptime exceeds the interval.
     */
    private var lastShownTime = 0L

    fun onInteraction() {
        if (billing.isAdFree()) return
        // Each interaction restarts the cooldown, even after the ad has loaded, so a transition
        // right after a tap is skipped.
        lastShownTime = SystemClock.elapsedRealtime()
        // The ad is loaded only once.
        if (!cancelRequested) {
            fallbackAd?.let {
                cancelRequested = true
                it.loadWithDefaults()
            }
        }
    }

    fun scheduleTransition(from: AdapterImpl, to: AdapterImpl) {
        if (billing.isAdFree()) return
        scope.launch {
            // Any exception from the repository, or a missing adConfig, ends the coroutine with no
            // ad.
            val adConfig = runCatching { repository.getConfig(true) }.getOrNull()
                ?.adConfig ?: return@launch
            // Skip while the cooldown since the last interstitial is still running.
            if (SystemClock.elapsedRealtime() - lastShownTime < CooldownCalculator.millis(AdDelays.interval)) return@launch
            val transitions = adConfig.interstitial?.transitions
            // The four patterns use "*" to stand for any screen.
            val wildcard = InterstitialTransitionData("*", "*")
            val toScreen = InterstitialTransitionData("*", to.id)
            val fromScreen = InterstitialTransitionData(from.id, "*")
            val exact = InterstitialTransitionData(from.id, to.id)
            // The first configured entry equal to any pattern wins, so list order decides; from
            // "home" to "player" matches ("home","player"), ("*","player"), ("home","*") or
            // ("*","*").
            val matched = transitions?.firstOrNull { it == exact || it == toScreen || it == fromScreen || it == wildcard }
            if (matched != null) {
                val launched = fallbackAd?.showMaybe(onLoad = { lastShownTime = SystemClock.elapsedRealtime(); pendingResult?.cancel(); pendingResult = CompletableDeferred() }, onFail = { pendingResult?.cancel(); pendingResult = null }) == true
                // A successful show restarts the cooldown and replaces the pending deferred,
                // cancelling the old one.
                if (launched) {
                    lastShownTime = SystemClock.elapsedRealtime()
                    pendingResult?.cancel()
                    pendingResult = CompletableDeferred()
                }
            }
        }
    }

    /**
     * On-demand interstitial: suspends until the ad reports its outcome, or
     * returns false when it can't be shown.
     */
    suspend fun canShowInterstitial(): Boolean {
        if (billing.isAdFree()) return false
        if ((config as ConfigSourceImpl).getConfigFlag()?.enabled != true) return false
        // This also restarts the cooldown and may trigger the one-time load before showing.
        onInteraction()
        val finished = CompletableDeferred<Boolean>()
        val launched = fallbackAd?.let {
            it.showMaybe(
                onLoad = { finished.complete(true) },
                onFail = { finished.complete(false) },
            )
        } == true
        // With no fallbackAd, or when showMaybe returns false, there is no outcome to wait for.
        if (!launched) return false
        // Suspends until onLoad or onFail completes the deferred.
        return finished.await()
    }
}
