/*
 * Runs the sign-in side of startup for one activity. It keeps per-account sign-in times in shared
 * preferences on the IO dispatcher. It also turns callback-based consent and sign-in APIs into
 * suspending calls. The `initialized` deferred links the parts: ensureInitializeSuccess completes
 * it once an initialize call succeeds, and runWithProgress waits on it before reporting startup ad
 * progress. Work it launches runs in activityScope, so it stops when that scope is cancelled.
 */
package app.auth

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.antiaddiction.AntiAddiction
import app.antiaddiction.AntiAddictionManager
import app.authentication.Authentication
import auth.AuthenticationInfo
import auth.GameServicesProxy
import app.controller.AppController
import app.inject.LazyProvider
import app.permissions.ExternalPermissionsRequest
import app.ads.callback.ConsentManager
import io.bidmachine.z0
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AuthController(
    val activity: FragmentActivity,
    internal val activityScope: CoroutineScope,
    private val consentManager: ConsentManager,
    val externalPermissionsRequest: ExternalPermissionsRequest,
    val startupAds: StartupAds,
    private val appController: AppController,
    val privacyConsentRequired: Boolean,
    val analytics: Analytics,
    internal val ioDispatcher: CoroutineDispatcher,
    val sharedPreferences: LazyProvider<SharedPreferences>,
) {
    internal val antiAddiction: AntiAddiction = AntiAddictionManager

    /**
     * The cast runs when the controller is built, so a service that is not an Authentication
     * throws ClassCastException here.
     */
    val authentication: Authentication = GameServicesProxy.getService() as Authentication

    /** Cleared when the user refuses the privacy consent (compliance2.screenResultCoroutine), before the task's activities finish. */
    val entries: MutableList<Any?> = ArrayList()

    /**
     * Completed only by a successful initialize; completing it again has no effect.
     */
    internal val initialized = CompletableDeferred<Unit>()

    /**
     * Returns null when the key is missing or holds 0 or less, since getLong falls back to 0; a
     * stored 90 gives a Duration of 90 seconds.
     */
    suspend fun getLastAuthenticationTime(info: AuthenticationInfo): Duration? {
        return withContext(ioDispatcher) {
            var result: Duration? = null
            val seconds = sharedPreferences.get().getLong(info.key, 0)
            if (seconds > 0) {
                result = seconds.toDuration(DurationUnit.SECONDS)
            }
            result
        }
    }

    /**
     * Runs on ioDispatcher because the save commits to disk synchronously.
     */
    suspend fun updateLastAuthenticationTime(info: AuthenticationInfo) = withContext(ioDispatcher) {
        AuthTimeSaveCoroutine(this@AuthController, info).run()
    }

    /**
     * Suspends the caller until the consent manager invokes its callback.
     */
    suspend fun waitPrivacyConsent() {
        suspendCancellableCoroutine<Unit> { continuation ->
            consentManager.requestConsent(activity) {
                continuation.resume(Unit)
            }
        }
    }

    /**
     * On failure it launches a new coroutine that calls initialize again and recurses with that
     * result, so the caller stays suspended until some attempt returns true.
     */
    internal fun ensureInitializeSuccessInternal(success: Boolean, continuation: CancellableContinuation<Unit>) {
        activityScope.launch {
            if (success) {
                initialized.complete(Unit)
                continuation.resume(Unit)
            } else {
                // Retry until authentication initializes
                ensureInitializeSuccessInternal(authentication.initialize(), continuation)
            }
        }
    }

    suspend fun ensureInitializeSuccess(success: Boolean) {
        suspendCancellableCoroutine<Unit> { continuation ->
            ensureInitializeSuccessInternal(success, continuation)
        }
    }

    /**
     * Once authentication has initialized, reports the splash part's progress and finishes when
     * it is done.
     */
    fun runWithProgress(onFinish: () -> Unit, onProgress: (Float) -> Unit) {
        activityScope.launch {
            initialized.await()
            // channelFlow hands startupAds.startupFlow a producer scope to send progress values;
            // onFinish runs only after that flow completes without throwing.
            channelFlow { startupAds.startupFlow(this) }.collect { onProgress(it) }
            onFinish()
        }
    }

    suspend fun manualSignIn() {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!authentication.isAuthenticated()) {
                z0.E("Manual sign in")
                // The listener is set before signIn so it receives the result; resuming the
                // continuation is left to it.
                authentication.setListener(ManualSignInListener(this, continuation))
                authentication.signIn(activity)
            } else {
                z0.E("Already signed in")
                // The continuation is resumed only while it is still active.
                continuation.takeIf { it.isActive }?.resume(Unit)
            }
        }
    }
}
