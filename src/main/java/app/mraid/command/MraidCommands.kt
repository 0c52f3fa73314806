/*
 * Runs a command's script in a WebView after an optional pause, switching to the main thread and
 * bounding the wait for that step to five seconds.
 */
package app.mraid.command

import android.webkit.WebView
import app.log.LogCategory
import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

suspend fun executeJavaScript(view: WebView, command: PropertyValue, delay: Duration? = 100.milliseconds) {

    // A null delay skips the pause; the default waits 100 ms off the main thread before anything
    // is logged or run.
    delay?.let { withContext(Dispatchers.Default) { delay(it) } }

    Logger2.d(LogCategory.MRAID, "[MraidOutboundCommand] command=${command}")

    // WebView scripts must run on the main thread
    val result = withTimeoutOrNull(5.seconds) {
        withContext(Dispatchers.Main) {
            runCatching { view.evaluateJavascript(command.getScript(), null) }
        }
    }
    // Only a timeout yields null here; an exception from evaluateJavascript is held inside
    // runCatching's result and is neither logged nor rethrown.
    if (result == null) {
        Logger2.w(LogCategory.MRAID, "[MraidOutboundCommand] JS execution timed out after 5s: $command")
    }
}
