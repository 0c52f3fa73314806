/*
 * Shows a splash interstitial and exposes the wait as a flow of progress fractions. splashStart
 * starts a ticker coroutine only when timeoutMillis is set. It then suspends until the ad hides,
 * fails to show or is unavailable, and cancels the ticker so the flow can complete. All of this
 * runs on the given dispatcher.
 */
package app.auth

import androidx.fragment.app.FragmentActivity
import app.ads.AdTracker
import app.remoteconfig.AnalyticsHolder
import app.billing.Billing
import app.billing.BillingServiceLocator
import app.splash.CacheHolder
import io.bidmachine.z0
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Shows the splash interstitial and reports a cosmetic loading progress while waiting.
 */
class SplashAdPresenter(
    val activity: FragmentActivity,
    val splashAd: CacheHolder,
    val analytics: AnalyticsHolder,
    val adTracker: AdTracker,
    val dispatcher: CoroutineDispatcher,
    val autoDismiss: Boolean,
) {

    /**
     * Null turns off progress reporting; it must be set before the flow is collected to have any
     * effect.
     */
    var timeoutMillis: Long? = null

    var progressJob: Job? = null

    private val billing: Billing
        get() = BillingServiceLocator

    fun splashStart(): Flow<Float> = channelFlow {
        timeoutMillis?.let { timeout ->
            progressJob = launch { progressUpdate(this@channelFlow, timeout) }
        }
        showAndWait(splashAd)
        progressJob?.cancel()
    }.flowOn(dispatcher)

    // Sends a progress fraction every 300 ms until the given duration has elapsed.
    private suspend fun progressUpdate(scope: ProducerScope<Float>, durationMillis: Long) {
        // For example, 1000 ms gives 3 steps and sends 1/3 and then 2/3 after 300 and 600 ms. It
        // never sends 1.0, and durations under 300 ms send nothing.
        val steps = (durationMillis / 300L).toInt()
        if (steps <= 0) {
            return
        }
        var step = 1f
        while (step < steps && coroutineContext.isActive) {
            delay(300L)
            scope.send(step / steps)
            step += 1f
        }
    }

    private suspend fun showAndWait(ad: CacheHolder) {
        // Each of the three outcomes resumes at most once because of the isActive checks, and only
        // an unavailable ad is logged.
        suspendCancellableCoroutine<Unit> { cont ->
            val shown = ad.show(
                onAdShowFail = {
                    if (cont.isActive) cont.resume(Unit)
                },
                onAdHide = {
                    if (cont.isActive) cont.resume(Unit)
                },
            )
            if (!shown) {
                z0.E("Splash ad unavailable")
                if (cont.isActive) cont.resume(Unit)
            }
        }
    }
}
