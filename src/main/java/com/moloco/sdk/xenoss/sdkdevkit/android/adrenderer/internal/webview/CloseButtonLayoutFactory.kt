/*
 * A ten-argument builder that produces a plain-view ad layout. It returns a FrameLayout filled
 * with backgroundColor that holds, at full size, the content view from b_2.b(context, webView,
 * adConfig), with a close button over it in the bottom-start corner. Only the Context, WebView,
 * button-rendered callback, AdConfig and padding arguments are read; the close and skip callbacks
 * are ignored here.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CloseButtonFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CloseButtonView

class CloseButtonLayoutFactory(val backgroundColor: Int) :
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?,
        p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?,
    ): Any? {
        val context = p1 as Context
        val webView = p2 as WebView
        @Suppress("UNCHECKED_CAST")
        val onButtonRendered = p5 as (Any?) -> Any?
        val adConfig = p8 as AdConfig?
        val padding = p9 as c1.i_2

        return FrameLayout(context).apply {
            // ComposeAdContentFactory gives its root this same id, so both builders' roots share
            // one id.
            id = 2131362909
            setBackgroundColor(backgroundColor)

            addView(
                android.support.v4.media.session.b_2.b(context, webView, adConfig),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            // padding is in dp; convert to pixels for the margins
            val margin = (padding.unbox_impl() * context.resources.displayMetrics.density).toInt()
            val closeButton: CloseButtonView = CloseButtonFactory.create(context, null, null, onButtonRendered, 6, null)
            // With padding 8 and density 2.75 the margin is 22 px; toInt truncates, so padding 7
            // gives 19.25 and then 19.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.START
            ).apply {
                marginStart = margin
                bottomMargin = margin
            }
            // Added after the content view, so in this FrameLayout the button is drawn above it.
            addView(closeButton, params)
        }
    }
}
