/*
 * Mode 0 expects a Context argument and returns a new FrameLayout holding webView at full size,
 * made transparent and visible first; any other mode ignores the argument and returns the dispose
 * result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.DisposableEffectResult
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Mode 0 wraps [webView] into a new [FrameLayout]; any other mode builds the dispose result
 * for the web view.
 */
class WebViewHolderFunction(val webView: WebView, val mode: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                val context = arg as Context
                FrameLayout(context).also {
                    webView.setBackgroundColor(Color.TRANSPARENT)
                    webView.visibility = View.VISIBLE
                    // Android's addView throws if webView already has a parent, so callers must
                    // detach it from any earlier holder before this runs.
                    it.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
            // F0.z0 (missing from the tree) read as the dispose result that detaches webView from
            // its holder, so a later holder can add it again.
            else -> object : DisposableEffectResult {
                override fun dispose() {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                }
            }
        }
    }
}
