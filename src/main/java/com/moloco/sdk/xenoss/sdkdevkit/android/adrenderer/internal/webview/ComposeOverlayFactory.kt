/*
 * Renders the ad through Compose. Each invoke returns a new ComposeView whose content is
 * AdContent. AdContent receives the renderer arguments along with this factory's timeoutMillis and
 * content.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonRendered
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * timeoutMillis and content are fixed per factory and are shared by every view the factory
 * creates.
 */
class ComposeOverlayFactory(
    val timeoutMillis: Long,
    val content: @Composable () -> Unit,
) : ContentRenderer {
    override fun invoke(
        context: Context,
        webView: WebView,
        contentIndex: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: (ButtonRendered) -> Unit,
        onClose: () -> Unit,
        onCloseOrSkipButtonShown: () -> Unit,
        adState: AdMarkup?,
        defaultSize: Dp,
        includeMaraid: Boolean,
    ): View =
        ComposeView(context).apply {
            // Resource id of the ad container view
            id = 2131428668
            // setContent only records the composable; the ComposeView composes it once the view is
            // attached to a window.
            setContent {
                // The arguments are positional, and their order differs from invoke's: canClose
                // comes before contentIndex, and timeoutMillis and content are inserted. Keep this
                // call aligned with AdContent's signature.
                AdContent(
                    webView,
                    canClose,
                    contentIndex,
                    onButtonRendered,
                    onClose,
                    onCloseOrSkipButtonShown,
                    timeoutMillis,
                    content,
                    adState,
                    defaultSize,
                    includeMaraid,
                )
            }
        }
}
