package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.audio.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonRendered
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.RenderStateEmpty
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.RenderStateImage
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.RenderStateLoading
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.RenderStateWebView
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Composable content for a [RenderState]: nothing for empty, loading or missing states,
 * the image for an image state and the ad view for a web view state.
 *
 * @param renderer The renderer for the WebView content.
 * @param webViewState The WebView that shows the ad.
 * @param canClose The state holder for determining if the content can be closed.
 * @param onButtonRendered A callback to be invoked when a button is rendered.
 * @param onClose A callback to be invoked when the ad is closed.
 * @param onCloseOrSkipButtonShown A callback to be invoked when the close or skip button is shown.
 * @param adState The markup of the ad.
 */
internal fun RenderStateContent(
    renderer: ContentRenderer,
    webViewState: WebView,
    contentIndex: Int,
    canClose: MutableStateFlow<Boolean>,
    onButtonRendered: (ButtonRendered) -> Unit,
    onClose: () -> Unit,
    onCloseOrSkipButtonShown: () -> Unit,
    adState: AdMarkup?,
): @Composable (RenderState?) -> Unit =
    { renderState ->
        when (renderState) {
            is RenderStateEmpty -> {}
            is RenderStateLoading -> {}
            is RenderStateImage -> d_2.c(renderState.image, null, null, Modifier.fillMaxSize())
            is RenderStateWebView -> {
                // Keyed on every argument, so a new factory is built only when one of them
                // changes. Callers that pass new lambda instances on each recomposition cause a
                // rebuild each time.
                val factory = remember(
                    renderer,
                    webViewState,
                    contentIndex,
                    canClose,
                    onButtonRendered,
                    onClose,
                    onCloseOrSkipButtonShown,
                    adState,
                ) {
                    // AdContentFactory passes true as the last renderer flag, unlike content, and
                    // gates onClose on canClose.
                    AdContentFactory(
                        renderer,
                        webViewState,
                        contentIndex,
                        canClose,
                        onButtonRendered,
                        adState,
                        onClose,
                        onCloseOrSkipButtonShown,
                    )
                }
                // AndroidView calls the factory when this node enters the composition. A rebuilt
                // factory on later recompositions does not recreate the view.
                AndroidView(factory = factory)
            }
            // No state yet renders nothing, the same as the empty and loading states.
            null -> {}
        }
    }
