/*
 * A ten-argument builder that unpacks its positional arguments by type. It returns a y0_2 view
 * whose content is a ComposeAdContent holding all of those arguments plus backgroundColor and
 * buttonContent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import F0.y0_2
import X.x_2
import android.content.Context
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import es.s0_2

class ComposeAdContentFactory(
    val backgroundColor: Long,
    val buttonContent: (Any?, Any?) -> Any?,
) : (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?,
        p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?,
    ): Any? {
        // Each cast throws ClassCastException on a wrong type; instanceId and isHorizontalMode
        // must be non-null, while adConfig may be null.
        val context = p1 as Context
        val webView = p2 as WebView
        val instanceId = p3 as Int
        val canClose = p4 as s0_2
        val onButtonRendered = p5 as (Any?) -> Any?
        val onClose = p6 as () -> Any?
        val onCloseOrSkipButtonShown = p7 as () -> Any?
        val adConfig = p8 as AdConfig?
        val buttonPadding = p9 as c1.i_2
        val isHorizontalMode = p10 as Boolean

        val composeView = y0_2(context, null, 0, 6, null)
        composeView.id = 2131362909
        // The argument order must match ComposeAdContent's constructor, and p6 and p7 are the
        // close and close-or-skip slots that AdViewFactory fills differently per mode.
        val content = ComposeAdContent(
            webView, canClose, instanceId, onButtonRendered, onClose, onCloseOrSkipButtonShown,
            backgroundColor, buttonContent, adConfig, buttonPadding, isHorizontalMode
        )
        composeView.setContent(x_2(553564605, content, true))
        return composeView
    }
}
