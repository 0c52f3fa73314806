/*
 * Builds the ad screen with plain Android views. A FrameLayout filled with backgroundColor holds
 * the ad view at full size and a close button pinned to the bottom-start corner. The button's
 * inset comes from defaultSize, converted from dp to pixels. onButtonRendered is passed to the
 * button when it is created.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import adview.createAdView
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonRendered
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createCloseButton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The background color is a packed ARGB int, as View.setBackgroundColor expects.
 */
class CloseButtonOverlayFactory(
    val backgroundColor: Int,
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
        FrameLayout(context).apply {
            // Resource id of the ad container view
            id = 2131428668
            setBackgroundColor(backgroundColor)
            // The ad view is added first, so the close button added after it draws on top.
            addView(createAdView(context, webView, adState), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

            // dp is converted to pixels and truncated. For example, 16 dp at density 2.75 gives
            // 44.0, which becomes 44 px.
            val margin = (defaultSize.value * context.resources.displayMetrics.density).toInt()
            addView(
                createCloseButton(context, onButtonRendered = onButtonRendered),
                FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.START,
                ).apply {
                    // The start margin follows layout direction: it is the left edge in LTR and
                    // the right edge in RTL.
                    marginStart = margin
                    // The bottom margin matches the start margin, so the button sits the same
                    // distance from both edges.
                    bottomMargin = margin
                },
            )
        }
}
