/*
 * Hosts one WebView inside composition. The factory places it in a new full-size FrameLayout, and
 * the dispose effect detaches it from its parent, so the same WebView can be attached again later.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.isVisible

class WebViewContainerFactory(
    private val webView: WebView,
) : ((Context) -> FrameLayout) {
    override fun invoke(context: Context): FrameLayout =
        FrameLayout(context).apply {
            // A transparent background lets whatever lies behind the container show through.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.isVisible = true
            // addView throws if webView still has a parent, so the dispose effect must have
            // detached it first.
            addView(webView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
}

/**
 * Detaches the web view from its container when the effect leaves the composition.
 */
class WebViewDisposeEffect(
    private val webView: WebView,
) : ((DisposableEffectScope) -> DisposableEffectResult) {
    /**
     * The safe cast means nothing happens when the parent is null or is not a ViewGroup.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose {
            (webView.parent as? ViewGroup)?.removeView(webView)
        }
}
