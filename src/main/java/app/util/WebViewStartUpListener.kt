/*
 * Bridges WebView's asynchronous start-up callback to a suspended coroutine: when start-up
 * succeeds, the waiting continuation is resumed with Unit so the caller continues.
 */
package app.util

import androidx.webkit.StartUpLocation
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class WebViewStartUpListener(private val continuation: CancellableContinuation<Unit>) :
    WebViewCompat.WebViewStartUpCallback {
    override fun onSuccess(result: WebViewStartUpResult) {
        // The timings and locations are read from the result but not used further.
        result.totalTimeInUiThreadMillis
        result.maxTimePerTaskInUiThreadMillis
        val nonUiThreadBlockingStartUpLocations: List<StartUpLocation>? =
            result.nonUiThreadBlockingStartUpLocations
        val uiThreadBlockingStartUpLocations: List<StartUpLocation>? =
            result.uiThreadBlockingStartUpLocations
        nonUiThreadBlockingStartUpLocations.toString()
        uiThreadBlockingStartUpLocations.toString()
        // Resuming only while active skips a continuation that was already resumed or cancelled,
        // since a second resume throws IllegalStateException.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
