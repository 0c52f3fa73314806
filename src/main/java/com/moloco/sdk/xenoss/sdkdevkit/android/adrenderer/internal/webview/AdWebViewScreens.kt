/*
 * Builds the Compose screens that show an ad WebView with its close controls and privacy badge.
 * renderAdScreen and renderMraidContainer each create one close-button flag per duration, set to
 * true at the start only when duration is 0. They pass that flag, the WebView and the callbacks to
 * a renderer function, and they run onClose on back press only while the flag is true. Renderers
 * made by defaultAdWebViewRenderer collect the flag as Compose state and call renderWebViewAd,
 * which stacks the WebView content, optional countdown close controls and the badge.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.webkit.WebView

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import activity.ActivityEffect

import backpress.BackPressHandler

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CloseControls
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.privacyBadge
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.Countdown
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdWebViewRenderState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import webview.AdWebViewContent

/**
 * Padding around the privacy badge; both renderers pass it as the density argument of
 * renderWebViewAd.
 */
val defaultSize: Dp = 12.dp

/**
 * Builds a renderer that takes (webView, duration, canClose, onButtonRendered,
 * onCloseOrSkipButtonShown, welvaTia, onClose) and returns the screen content.
 */
fun defaultAdWebViewRenderer(
    backgroundColor: Int = -16777216
): (WebView, Int, MutableStateFlow<Boolean>, (Any) -> Unit, () -> Unit, AdMarkup, () -> Unit) -> @Composable () -> Unit =
    { webView, duration, showCloseButtonState, onButtonRendered, onCloseOrSkipButtonShown, welvaTia, onClose ->
        {
            // No overlay factory is passed here, so renderWebViewAd falls back to its default
            // defaultCountdownButton(). backgroundColor is read as a packed ARGB Int by
            // Color(Int).
            renderWebViewAd(
                webView = webView,
                duration = duration,
                showCloseButtonState = showCloseButtonState.collectAsState(),
                onButtonRendered = onButtonRendered,
                onClose = onClose,
                onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
                containerColor = Color(backgroundColor),
                welvaTia = welvaTia,
                density = defaultSize,
                forceHasFocus = false
            )
        }
    }

/**
 * Overload taking a Compose Color and a factory for the close control; the factory runs inside the
 * composable, each time the returned content composes.
 */
fun defaultAdWebViewRenderer(
    backgroundColor: Color = Color.Black,
    adCloseCountdownButton: @Composable () -> (@Composable () -> Unit) = { defaultCountdownButton() }
): (WebView, Int, MutableStateFlow<Boolean>, (Any) -> Unit, () -> Unit, AdMarkup, () -> Unit) -> @Composable () -> Unit =
    { webView, duration, showCloseButtonState, onButtonRendered, onCloseOrSkipButtonShown, welvaTia, onClose ->
        {
            // collectAsState must run inside the returned composable, so the flow is collected
            // only while that content is composed.
            renderWebViewAd(
                webView = webView,
                duration = duration,
                showCloseButtonState = showCloseButtonState.collectAsState(),
                onButtonRendered = onButtonRendered,
                onClose = onClose,
                onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
                containerColor = backgroundColor,
                composableOverlayFactory = adCloseCountdownButton(),
                welvaTia = welvaTia,
                density = defaultSize,
                forceHasFocus = false
            )
        }
    }

@Composable
fun renderAdScreen(
    activity: Activity,
    webView: WebView,
    duration: Int,
    onButtonRendered: (Any) -> Unit,
    onClose: () -> Unit,
    composableOverlayFactory: (WebView, Int, MutableStateFlow<Boolean>, (Any) -> Unit, () -> Unit, AdMarkup, () -> Unit) -> @Composable () -> Unit,
    welvaTia: AdMarkup,
    onCloseOrSkipButtonShown: () -> Unit
) {
    // The black background shows behind the hosted view while it has no content or leaves
    // transparent areas.
    Box(
        modifier = Modifier.fillMaxSize().background(color = Color.Black)
    ) {
        // Keyed on duration, so a new duration gives a new flag. For example, duration 0 starts as
        // true and 5 starts as false.
        val showCloseButtonState = remember(duration) { MutableStateFlow(duration == 0) }

        // AndroidView runs factory once, when the view is created. The ComposeView content is
        // built from the arguments seen at that moment and is not rebuilt when they later change.
        AndroidView(
            factory = { context ->
                ComposeView(context).apply {
                    setContent(
                        composableOverlayFactory(
                            webView,
                            duration,
                            showCloseButtonState,
                            onButtonRendered,
                            onCloseOrSkipButtonShown,
                            welvaTia,
                            onClose
                        )
                    )
                }
            }
        )

        // Back press closes the ad only while the close-button flag is true; otherwise onClose is
        // not called.
        BackPressHandler(false) { invokeIfTrue(showCloseButtonState, onClose) }
        ActivityEffect(activity)
    }
}

/**
 * Same flag and back-press rules as renderAdScreen. It also crossfades the renderer output on each
 * render-state change and draws AdOverlay above it.
 */
@Composable
fun renderMraidContainer(
    activity: Activity,
    renderState: AdWebViewRenderState,
    webView: WebView,
    duration: Int,
    onButtonRendered: (Any) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (WebView, Int, MutableStateFlow<Boolean>, (Any) -> Unit, () -> Unit, AdMarkup, () -> Unit) -> @Composable () -> Unit,
    welvaTia: AdMarkup,
    composableOverlayFactory: (@Composable () -> Unit)?,
    modifier: @Composable (Modifier) -> Unit,
    onCloseOrSkipButtonShown: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .testTag("MraidAdContainerScreen")
    ) {
        val showCloseButtonState = remember(duration) { MutableStateFlow(duration == 0) }
        // Each new value of renderState.state recomposes the screen and starts a Crossfade to that
        // value.
        val state = renderState.state.collectAsState()

        Crossfade(targetState = state.value) {
            // The content lambda ignores the target state, so both sides of the fade show the same
            // renderer built from the same WebView and flag.
            adWebViewRenderer(
                webView,
                duration,
                showCloseButtonState,
                onButtonRendered,
                onCloseOrSkipButtonShown,
                welvaTia,
                onClose
            )()
        }

        // Composed after the Crossfade inside the Box, so it is drawn on top of the ad content.
        AdOverlay(renderState, state.value, modifier, composableOverlayFactory)

        BackPressHandler(false) { invokeIfTrue(showCloseButtonState, onClose) }
        ActivityEffect(activity)
    }
}

/**
 * Draws the WebView content full size, then the optional close controls, then the badge, in that
 * z-order. A null composableOverlayFactory leaves out the countdown and close controls but keeps
 * the badge.
 */
@Composable
private fun renderWebViewAd(
    webView: WebView,
    duration: Int,
    showCloseButtonState: State<Boolean>,
    onButtonRendered: (Any) -> Unit,
    onClose: () -> Unit,
    onCloseOrSkipButtonShown: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Black,
    composableOverlayFactory: (@Composable () -> Unit)? = defaultCountdownButton(),
    welvaTia: AdMarkup,
    density: Dp,
    forceHasFocus: Boolean,
    forceFlow: Flow<Int>? = null
) {
    Box(
        modifier = modifier.fillMaxSize().background(color = containerColor)
    ) {
        AdWebViewContent(webView, Modifier.fillMaxSize(), welvaTia)

        if (composableOverlayFactory != null) {
            // Negative durations count down from zero.
            val countdown = remember(duration) { Countdown((if (duration < 0) 0 else duration).toUInt()) }

            // CloseControls receives the flag value read at this composition. The lambda reads the
            // flag again when it is called, so onCloseOrSkipButtonShown fires only if the flag is
            // true at that moment.
            CloseControls(
                countdown,
                showCloseButtonState.value,
                { if (showCloseButtonState.value) onCloseOrSkipButtonShown() },
                onClose,
                onButtonRendered,
                composableOverlayFactory,
                forceHasFocus,
                forceFlow
            )
        }

        // privacyBadge returns a function that is applied to this BoxScope, so the badge can align
        // to the bottom start of the Box.
        privacyBadge(Modifier.align(Alignment.BottomStart).padding(density))(this, onButtonRendered)
    }
}

/**
 * Reads the flag once and runs action only when it is true, so a false flag makes the call do
 * nothing.
 */
fun invokeIfTrue(state: MutableStateFlow<Boolean>, action: () -> Unit) {
    if (state.value) {
        action()
    }
}
