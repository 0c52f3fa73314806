/*
 * Warms up WebView once per instance in the background: investigate launches startPreload, which
 * under a mutex checks a started flag, decides whether preload applies, then runs either the
 * experimental asynchronous start-up or a timed CookieManager lookup. The flag is set after a
 * skip, a success or a caught failure, so later calls return at once.
 */
package app.preload

import android.content.Context
import android.webkit.CookieManager
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig
import app.util.WebViewStartUpListener
import environment.EnvironmentInfo
import app.network2.ConnectivityObserver
import app.performance.LoadingConfig
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PreloadWebViewManager(
    private val context: Context,
    private val environmentInfo: EnvironmentInfo,
    private val connectivityObserver: ConnectivityObserver,
    private val performanceTracker: LoadingConfig,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    private val started = AtomicBoolean(false)
    private val mutex = Mutex()

    fun investigate() {
        scope.launch {
            startPreload()
        }
    }

    internal suspend fun startPreload() {
        mutex.withLock {
            // Returning inside withLock still releases the lock, since withLock unlocks in a
            // finally block.
            if (started.get()) return
            if (!isPreloadEnabled()) {
                // A disabled preload also counts as started, so the enabled check is not repeated.
                started.set(true)
                return
            }

            // Failures while preloading are ignored; the preload is marked as done either way.
            runCatching {
                val isExperiment = context.resources.getBoolean(R.bool.preload_webview_experiment)

                if (isExperiment) {
                    preloadWebView()
                } else {
                    performanceTracker.measureSync("PreloadWebViewFactory") {
                        CookieManager.getInstance()
                    }
                }
            }

            started.set(true)
        }

    }

    private suspend fun preloadWebView() {
        // The start and stop are paired through finally, so the measurement ends on resume, error
        // or cancellation.
        performanceTracker.startAsync("PreloadWebViewExperimental")
        try {
            // Suspends until WebViewStartUpListener resumes cont or start-up throws.
            suspendCancellableCoroutine<Unit> { cont ->
                runCatching {
                    // Mode 0 makes start-up callbacks run on the default dispatcher only while the
                    // continuation is active, so they are dropped after cancellation.
                    val executor = ContextExecutor(defaultDispatcher.asExecutor(), { cont.isActive }, 0)
                    WebViewCompat.startUpWebView(context, WebViewStartUpConfig.Builder(executor).build(), WebViewStartUpListener(cont))
                }.exceptionOrNull()?.let { t ->
                    FelisErrorReporting.reportNonFatalError(t)
                    // Resumes only if the continuation is still active, since resuming one that
                    // was already resumed throws.
                    if (cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            }
        } finally {
            performanceTracker.stop("PreloadWebViewExperimental", "PreloadWebViewExperimental")
        }

    }

    private suspend fun isPreloadEnabled(): Boolean {
        return if (environmentInfo.isEmulator()) {
            true
        } else if (connectivityObserver.currentNetworkState().isConnected.not()) {
            false
        } else {
            // Emulators always preload; otherwise a network must be connected and a string
            // resource with this name must exist, as getIdentifier returns 0 when none is found.
            context.resources.getIdentifier(
                "o7inventory_implementation_version",
                "string",
                context.packageName
            ) != 0
        }
    }

}
