package ads.webview

/**
 * Cleanup steps for the web view of [owner].
 *
 * @property owner Owning [MraidWebView].
 * @property mode 0 = signal not viewable, 1 = destroy after the OM flush delay, other = destroy
 */
class WebViewCleanupTask(
    val owner: MraidWebView,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> { // Cleanup
                try {
                    MraidWebView.log("cleanup: signaling not viewable to stop media")

                    val webView = owner.webView
                    // Viewability false goes out before onPause, as the log says, so the creative
                    // can stop media; exposure then reports zero with the full display size.
                    webView.evaluateJavascript("mraid.fireViewableChangeEvent(false)", null)
                    webView.onPause()
                    val metrics = owner.displayMetrics
                    webView.evaluateJavascript(
                        "\n            mraid.fireExposureChangeEvent(0,0,0,${metrics.width},${metrics.height}, null)\n        ".trimIndent(),
                        null
                    )
                } catch (e: Throwable) {
                    // Failures during cleanup are ignored
                }
            }

            // Mode 1 and the default branch both destroy; only the log line differs.
            1 -> { // FlushCleanup
                MraidWebView.log("destroying webview after OM flush delay")
                owner.webView.destroy()
            }

            else -> { // DestroyCleanup
                MraidWebView.log("destroying webview")
                owner.webView.destroy()
            }
        }
    }
}
