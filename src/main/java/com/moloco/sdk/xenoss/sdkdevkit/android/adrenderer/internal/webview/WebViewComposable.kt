/*
 * Connects a WebView to a Compose ad renderer: a remembered factory builds a per-WebView object, a
 * coroutine copies a Boolean flow into Compose state, and both go with the callbacks to
 * renderWebViewAd.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewFactoryImpl
import kotlinx.coroutines.flow.StateFlow

/**
 * Mirrors [valueState] into Compose state and renders the ad web view with it.
 */
@Composable
internal fun WebViewComposable(
    webView: WebView,
    valueState: StateFlow<Boolean>,
    index: Int,
    onEvent: (String) -> Unit,
    onPageStarted: () -> Unit,
    onPageFinished: () -> Unit,
    timeoutMillis: Long,
    content: @Composable () -> Any,
    config: AdMarkup,
    heightDp: Dp,
    isVisible: Boolean,
) {
    // Remembered without keys, so one factory lasts for this composition.
    val webViewFactory: WebViewFactory = remember { WebViewFactoryImpl() }

    // Use remember(webView) so the reference is stable across recompositions
    // caused by content changes
    val webViewFlow = remember(webView) {
        webViewFactory.create(webView)
    }

    // Seeded with the flow's current value so the first frame has one before collection starts.
    val wvState = remember { mutableStateOf(valueState.value) }

    // Keyed on Unit, so collection starts once and is cancelled on leaving composition.
    LaunchedEffect(Unit) {
        valueState.collect { newState ->
            wvState.value = newState
        }
    }

    // content() runs during composition and its result is passed; heightDp goes as a raw Float.
    AdWebViewScreens.renderWebViewAd(
        webView,
        index,
        wvState,
        onEvent,
        onPageStarted,
        onPageFinished,
        timeoutMillis = timeoutMillis,
        content = content(),
        config = config,
        heightDp = heightDp.value,
        isVisible = isVisible,
        webViewFlow = webViewFlow
    )
}
