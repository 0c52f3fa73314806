/*
 * A two-argument composable body that sets up web view state and then draws the ad through
 * WebViewAdLayout.render. It keeps four values across calls: a WebViewEventsProviderImpl, the
 * events from observing webView, a mutable state seeded from canClose, and the
 * webViewStateCollector effect started through P_2.c with Unit as its key. Each value is rebuilt
 * only when M() yields N.m_2.a or one of its listed f checks returns true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import N.P_2
import N.W_2
import N.x0_2
import android.webkit.WebView
import bs.I_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewEventsProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewEventsProviderImpl
import es.N0_2
import es.s0_2

class WebViewAdComposable(
    val webView: WebView,
    val canClose: s0_2,
    val instanceId: Int,
    val onButtonRendered: (Any?) -> Any?,
    val onClose: () -> Any?,
    val onCloseOrSkipButtonShown: () -> Any?,
    val backgroundColor: Long,
    val buttonContent: (Any?, Any?) -> Any?,
    val adConfig: AdConfig?,
    val buttonPadding: c1.i_2,
    val isHorizontalMode: Boolean,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as N.n_2
        // Only the low two bits are tested: when they equal 2 and B() returns true, S() runs and
        // nothing is drawn.
        val flags = (p2 as Number).toInt() and 3
        if (flags == 2) {
            val skipping = composer as W_2
            if (skipping.B()) {
                skipping.S()
                return Unit
            }
        }

        val a = composer as W_2
        app.support3.Z(1335704684)
        var y0 = app.support3.M()
        val empty = N.m_2.a
        if (y0 === empty) {
            y0 = WebViewEventsProviderImpl()
            a.i0(y0)
        }
        val provider = y0 as WebViewEventsProvider
        a.q(false)

        app.support3.Z(1335709510)
        val webViewChanged = a.f(webView)
        var c0 = app.support3.M()
        // A new observe call is made only when f(webView) is true or M() gave N.m_2.a; otherwise
        // the earlier events object is reused.
        if (webViewChanged || c0 === empty) {
            c0 = (provider as WebViewEventsProviderImpl).observe(webView)
            a.i0(c0)
        }
        val webViewEvents = c0 as es.l_2
        a.q(false)

        app.support3.Z(1335714159)
        var c1State = app.support3.M()
        if (c1State === empty) {
            // The state is seeded from canClose's value only once, so later canClose values do not
            // reseed it; canClose must be an N0_2 or this cast throws.
            c1State = androidx.compose.runtime.h_2.`mutableStateOf$default`((canClose as N0_2).value, null, 2, null)
            a.i0(c1State)
        }
        val canCloseState = c1State as x0_2
        a.q(false)

        app.support3.Z(1335717996)
        val f = a.f(canCloseState) or a.f(canClose)
        var c2 = app.support3.M()
        if (f || c2 === empty) {
            c2 = webViewStateCollector(canCloseState, canClose)
            a.i0(c2)
        }
        @Suppress("UNCHECKED_CAST")
        val effect = c2 as suspend I_2.() -> Unit
        a.q(false)
        P_2.c(a, effect, Unit)

        // buttonContent is called with the composer and 0, and its result must be an Nr.c_2.
        val buttons = buttonContent.invoke(a, 0) as Nr.c_2
        WebViewAdLayout.render(
            webView, instanceId, canCloseState, onButtonRendered, onClose, onCloseOrSkipButtonShown,
            null, backgroundColor, buttons, adConfig,
            buttonPadding.unbox_impl(),
            isHorizontalMode,
            webViewEvents, a, 384, 0, 64
        )
        return Unit
    }
}
