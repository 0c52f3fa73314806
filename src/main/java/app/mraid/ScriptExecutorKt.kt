/*
 * Runs an MraidEvent's script in a WebView after an optional delay, 100 ms by default; passing
 * null skips the wait.
 */
package app.mraid

import android.webkit.WebView
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun WebView.executeJavaScript(
    script: MraidEvent,
    timeout: Duration? = 100.milliseconds,
) {
    if (timeout != null) withContext(Dispatchers.Default) {
        delay(timeout)
    }

    // post moves evaluation onto the WebView's UI thread, which evaluateJavascript requires; the
    // script's result is ignored.
    post { evaluateJavascript(script.toScript(), null) }
}
