/*
 * Loads a splash ad at startup and holds the startup flow until the ad resolves or a configured
 * wait runs out. loadSplashAd records a start time and a deferred only when the config has an ads
 * section and billing allows ads, and the ad's callbacks complete that deferred. startupFlow reads
 * this state: with no start time it sends full progress and returns, otherwise it waits the
 * remaining time while sending progress, then shows the ad once the activity is resumed.
 * loadSplashAd must therefore run before startupFlow. authInit separately runs authentication,
 * retrying on request, and resumes a caller's continuation.
 */
package app.splash2

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.config.AdConfig2
import app.ads2.LoadShowController
import app.audio.AdErrorMapper
import app.auth.StartupAds
import app.billing.BillingServiceLocator
import config.ConfigImpl
import app.lifecycle.awaitResumed
import auth.AuthManager
import auth.AuthType
import auth.AuthenticationException
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class SplashAdController(
    private val activity: FragmentActivity,
    private val splashAd: LoadShowController<*>,
    private val adLoader: ConfigImpl,
    private val adConfig: AdConfig2,
    private val appScope: CoroutineDispatcher,
    private val billingEnabled: Boolean,
) : StartupAds {

    override val dispatcher get() = appScope

    override suspend fun initialize() = loadSplashAd()

    /**
     * Non-null only after loadSplashAd passed its checks; markResolved completes it.
     */
    private var adDeferred: CompletableDeferred<Unit>? = null
    /**
     * Elapsed-realtime at load start; while null, startupFlow skips the ad.
     */
    private var startTimeMillis: Long? = null

    suspend fun loadSplashAd() {
        // When fetchNext returns false nothing is recorded, so startupFlow takes the skipped path.
        if (splashAd.fetchNext()) {
            // No ads are configured while the config holds no ads section ("ad").
            val noAdsConfigured = (adConfig.stateFlow.value as? JSONObject)?.optJSONObject("ad") == null
            // Billing is only consulted when the config has not already disabled ads
            if (!noAdsConfigured && (billingEnabled || !BillingServiceLocator.isAdFree())) {
                AdErrorMapper.log("Load splash ad")
                startTimeMillis = SystemClock.elapsedRealtime()
                adDeferred = CompletableDeferred()
                // Both callbacks end the wait the same way, so either outcome releases
                // splashTimeout early.
                splashAd.setCallbacks(
                    { markResolved() },
                    { markResolved() },
                )
            }
        }
    }

    override suspend fun startupFlow(producer: ProducerScope<Float>) {
        val loadTime = startTimeMillis
        if (loadTime == null) {
            FelisErrorReporting.addMetadata("O7", "startingFlowAdsState", "Skipped")
            producer.send(1f)
            return
        }
        if (adDeferred != null) {
            // The ads section's splash wait ("sALWT") is given in seconds.
            adLoader.fetchConfig()?.optJSONObject("ad")?.optLong("sALWT")?.times(1000)?.let { adTimeout ->
                if (adTimeout > 0) {
                    // Example: sALWT of 5 gives 5000 ms; if loading began 1200 ms ago, left is
                    // 3800 ms and the flow waits at most that long. If loading began more than
                    // 5000 ms ago, there is no wait.
                    val left = adTimeout - (SystemClock.elapsedRealtime() - loadTime)
                    if (left > 0) {
                        AdErrorMapper.log("Wait splash ad for ${left}ms")
                        splashTimeout(producer, left)
                    }
                }
            }
        }
        // Progress 1f is sent and the ad shown only once the activity is resumed.
        awaitResumed(activity)
        producer.send(1f)
        FelisErrorReporting.addMetadata("O7", "startingFlowAdsState", "Show")
        // Suspends until the ad closes, fails, or reports it could not be shown.
        showAndWait(splashAd)
        awaitResumed(activity)
        FelisErrorReporting.addMetadata("O7", "startingFlowAdsState", "Finished")
    }

    private suspend fun splashTimeout(producer: ProducerScope<Float>, left: Long) {
        coroutineScope {
            val progressUpdater = async { progressUpdate(producer, left) }
            // A timeout yields null, which is ignored; the flow then tries to show the ad either
            // way.
            withTimeoutOrNull(left) { awaitAdDeferred() }
            // coroutineScope would otherwise wait for the updater to finish its remaining sends.
            progressUpdater.cancel()
        }
    }

    // Sends a progress fraction every 300 ms for the remaining wait time
    private suspend fun progressUpdate(producer: ProducerScope<Float>, left: Long) {
        val timeWait = 300L
        // Example: left 1000 gives maxProgress 3, sending 1/3 after 300 ms and 2/3 after 600 ms.
        // Left under 300 gives 0 and no updates; startupFlow sends the final 1f.
        val maxProgress = (left / timeWait).toInt()
        if (maxProgress <= 0) return
        for (progress in 1 until maxProgress) {
            if (!coroutineContext.isActive) break
            delay(timeWait)
            producer.send(progress.toFloat() / maxProgress.toFloat())
        }
    }

    private suspend fun awaitAdDeferred() {
        adDeferred?.await()
    }

    private suspend fun showAndWait(ad: LoadShowController<*>) {
        // The isActive checks let only the first of close, fail or the unavailable path resume,
        // since a second resume would throw.
        suspendCancellableCoroutine<Unit> { cont ->
            val isAdShown = ad.showAd(
                onShow = {},
                onClose = { _, _ -> if (cont.isActive) cont.resume(Unit) },
                onFail = { if (cont.isActive) cont.resume(Unit) },
            )
            if (!isAdShown) {
                AdErrorMapper.log("Splash ad unavailable")
                if (cont.isActive) cont.resume(Unit)
            }
        }
    }

    private fun markResolved() {
        adDeferred?.run {
            // Both callbacks may fire; only the first completes the deferred.
            if (!isCompleted) {
                complete(Unit)
            }
        }
    }

    /**
     * Without retry, any failure resumes the continuation normally. With retry, an
     * AuthenticationException opens an authorization request whose callback reruns authInit with
     * the same arguments, and any other failure resumes with that exception.
     */
    fun authInit(scope: CoroutineScope, retry: Boolean, cont: CancellableContinuation<Unit>) {
        scope.launch {
            runCatching {
                AuthManager.awaitAuthentication(activity)
            }.onFailure { throwable ->
                if (!retry) {
                    if (cont.isActive) cont.resume(Unit)
                } else if (throwable is AuthenticationException) {
                    AdErrorMapper.log("Initialize authentication fail, reason: $throwable  display retry dialog")
                    AuthManager.requestAuthorization(activity, AuthType.INIT, throwable.errorCode) { authInit(scope, retry, cont) }
                } else {
                    cont.resumeWithException(throwable)
                }
            }.onSuccess {
                AdErrorMapper.log("Initialize authentication success")
                if (cont.isActive) cont.resume(Unit)
            }
        }
    }

}
