package app.ads6

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import config.AdTimeouts
import logging.AppLovinLoggers

object AppLovinInitializer {
    var initAttempts = 0

    /**
     * SupervisorJob keeps one failed init coroutine from cancelling the scope for later attempts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Created on first use and bound to the main looper, so posted success callbacks run on the
     * main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Maximum time we wait for initialize() to complete before giving up.
    val initTimeout: Duration = AdTimeouts.initTimeout

    // Interval at which we poll AppLovinSdk.isInitialized as a fallback (see
    // [SdkInitPoller]) -- in case our callback gets dropped by AppLovin.
    val pollInterval = 25.milliseconds

    private val lock = Any()

    /**
     * IdleState holds both at start and after a failure. InitializingState means an
     * attempt is in progress.
     */
    private var state: SdkState = IdleState

    private val successCallbacks = mutableListOf<(AppLovinSdk) -> Unit>()
    private val failureCallbacks = mutableListOf<(Throwable) -> Unit>()

    /**
     * Returns the initialized [AppLovinSdk] or null if not yet initialized.
     */
    fun getSdk(): AppLovinSdk? =
        synchronized(lock) { (state as? InitializedState)?.sdk }


    fun initialize(
        context: Context,
        sdkKey: String,
        testMode: Boolean,
        failure: (Throwable) -> Unit = { },
        success: (AppLovinSdk) -> Unit
    ) {
        val applicationContext = context.applicationContext
        // Under the lock, a caller either gets a result at once, joins the running attempt, or
        // starts a new one. Only the caller that starts an attempt launches a coroutine.
        val requestId = synchronized(lock) {
            when (val s = state) {
                is InitializedState -> {
                    // Already initialized: success is delivered without any new init work, and
                    // failure is never called.
                    dispatchOnMainThread(s.sdk, success)
                    return
                }
                InitializingState -> {
                    successCallbacks += success
                    failureCallbacks += failure
                    return
                }
                IdleState -> {
                    state = InitializingState
                    successCallbacks += success
                    failureCallbacks += failure
                    // Bump the attempt id so a failure reported by a stale
                    // attempt can be told apart from this one.
                    ++initAttempts
                }
            }
        }
        scope.launch { SdkInitializer.run(applicationContext, testMode, sdkKey, requestId) }
    }

    private fun dispatchOnMainThread(sdk: AppLovinSdk, callback: (AppLovinSdk) -> Unit) {
        // Runs the callback inline when already on the main thread, otherwise posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.invoke(sdk)
            return
        }
        mainHandler.post { callback.invoke(sdk) }
    }

    fun failInitialization(error: Throwable, requestId: Int) {
        val list: List<(Throwable) -> Unit>
        synchronized(AppLovinInitializer.lock) {
            // Ignore stale results: only apply if we're still inside the same
            // init attempt we started.
            if (state != InitializingState || requestId != AppLovinInitializer.initAttempts) {
                return
            }
            state = IdleState
            successCallbacks.clear()
            // Callbacks are copied under the lock and invoked after it is released. Failure
            // callbacks run on the reporting thread, not the main thread.
            list = failureCallbacks.toList()
            failureCallbacks.clear()
        }
        AppLovinLoggers.logger().error(error, "AppLovin SDK initialization failed")
        for (callback in list) {
            callback.invoke(error)
        }
    }

    /**
     * There is no attempt-id check here, so any success moves the state to initialized, even from
     * the idle state.
     */
    internal fun finishInitialization(sdk: AppLovinSdk) {
        val list: List<(AppLovinSdk) -> Unit>
        synchronized(AppLovinInitializer.lock) {
            state = InitializedState(sdk)
            failureCallbacks.clear()
            list = successCallbacks.toList()
            successCallbacks.clear()
        }
        for (callback in list) {
            dispatchOnMainThread(sdk, callback)
        }
    }

    internal fun isInitialized(): Boolean = synchronized(AppLovinInitializer.lock) {
        state is InitializedState
    }

    /**
     * A blocking call. It runs from SdkInitializer on the Default dispatcher. A null id becomes a
     * failure.
     */
    internal fun fetchTestDeviceAdvertisingId(context: Context): Result<String> = runCatching {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        AppLovinLoggers.logger().debug("Resolved test device advertising id, LAT=%s", adInfo.isLimitAdTrackingEnabled)
        adInfo.id
            ?: error("Info is here but id is null!")
    }
}
