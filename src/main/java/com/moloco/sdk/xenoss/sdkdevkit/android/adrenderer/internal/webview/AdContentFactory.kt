/*
 * Both functions build a (Context) -> View factory that hands its arguments to a ContentRenderer,
 * adding AdWebViewScreens.defaultSize and a final flag: content passes false and AdContentFactory
 * passes true. Both wrap onClose behind a canClose check. Their parameter orders differ, with
 * adState, onClose and onCloseOrSkipButtonShown in different positions, so callers must match each
 * signature.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonRendered
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * View factory for the ad; [onClose] is only forwarded while [canClose] is set.
 */
internal fun content(
    renderer: ContentRenderer,
    webView: WebView,
    contentIndex: Int,
    canClose: MutableStateFlow<Boolean>,
    onButtonRendered: (ButtonRendered) -> Unit,
    onCloseOrSkipButtonShown: () -> Unit,
    adState: AdMarkup?,
    onClose: () -> Unit,
): (Context) -> View =
    {
        renderer(
            it,
            webView,
            contentIndex,
            canClose,
            onButtonRendered,
            {
                // canClose is read when the close callback fires, not when the factory is built.
                // If it is false at that moment, the close request is dropped; if it has since
                // become true, the request goes through.
                if (canClose.value) onClose()
            },
            onCloseOrSkipButtonShown,
            adState,
            AdWebViewScreens.defaultSize,
            false,
        )
    }

/**
 * View factory for the ad with the last renderer flag set; [onClose] is only forwarded while [canClose] is set.
 */
internal fun AdContentFactory(
    renderer: ContentRenderer,
    webView: WebView,
    contentIndex: Int,
    canClose: MutableStateFlow<Boolean>,
    onButtonRendered: (ButtonRendered) -> Unit,
    adState: AdMarkup?,
    onClose: () -> Unit,
    onCloseOrSkipButtonShown: () -> Unit,
): (Context) -> View =
    { context ->
        renderer(
            context,
            webView,
            contentIndex,
            canClose,
            onButtonRendered,
            {
                // This is the same canClose gate. Unlike content, onCloseOrSkipButtonShown is
                // wrapped in a new lambda here, so the renderer gets a fresh callback instance
                // each time the factory runs.
                if (canClose.value) onClose()
            },
            { onCloseOrSkipButtonShown() },
            adState,
            AdWebViewScreens.defaultSize,
            true,
        )
    }
