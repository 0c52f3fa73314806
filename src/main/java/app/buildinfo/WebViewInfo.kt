package app.buildinfo

/** The WebView implementation that the device runs. */
data class WebViewInfo(val packageName: String, val versionName: String)
