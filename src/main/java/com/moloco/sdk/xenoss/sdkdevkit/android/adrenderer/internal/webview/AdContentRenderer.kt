/*
 * A three-argument function that takes an AdContentState, a composer and change flags, and renders
 * content according to the state's subtype. Image content goes to Ys.b_2.c with a fillMaxSize
 * modifier. Web content gets an AdViewFactory built from the captured values, which is handed to
 * f1.r_2.b. Idle, hidden and null states draw nothing, and any other subtype throws A4.e_2. Every
 * branch opens Z with its own constant and closes it with q(false) before leaving, and that
 * pairing must be kept whenever branches change.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import D.n0_2
import N.W_2
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdContentState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.HiddenAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.IdleAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.ImageAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.WebAdContent
import e0.v_2
import es.s0_2

class AdContentRenderer(
    val builder: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    val webView: WebView,
    val instanceId: Int,
    val canClose: s0_2,
    val onButtonRendered: (Any?) -> Any?,
    val onClose: () -> Any?,
    val adConfig: AdConfig?,
    val onCloseOrSkipButtonShown: () -> Any?,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val ad = p1 as AdContentState?
        val composer = p2 as N.n_2
        val changed = (p3 as Number).toInt()
        // If bits 1 and 2 of changed are clear, f(ad) decides whether 4 or 2 is ORed in. For
        // example, changed 16 with f false gives 18, which passes the next mask test; changed 16
        // with f true gives 20, and 20 and 0x13 is 16, so the content renders.
        val dirty = if ((changed and 6) == 0) changed or (if ((composer as W_2).f(ad)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && (composer as W_2).B()) {
            (composer as W_2).S()
            return Unit
        }

        val impl = composer as W_2
        when (ad) {
            is IdleAdContent -> {
                impl.Z(1828522999)
                impl.q(false)
            }
            is HiddenAdContent -> {
                impl.Z(1828585495)
                impl.q(false)
            }
            is ImageAdContent -> {
                impl.Z(-1880673267)
                Ys.b_2.c(ad.image, null, null, n0_2.`fillMaxSize$default`(v_2.a, 0.0f, 1, null), impl, 3504)
                impl.q(false)
            }
            is WebAdContent -> {
                impl.Z(-1880663763)
                impl.Z(-1880662328)
                // Kotlin's or on Booleans evaluates every operand, so all eight f and d calls run;
                // changing them to || would skip the later calls.
                val z = impl.f(builder) or
                    impl.f(webView) or
                    impl.d(instanceId) or
                    impl.f(canClose) or
                    impl.f(onButtonRendered) or
                    impl.f(onClose) or
                    impl.f(onCloseOrSkipButtonShown) or
                    impl.f(adConfig)
                var factory = impl.M()
                if (z || factory === N.m_2.a) {
                    // This argument order selects AdViewFactory's second constructor, mode 1, so
                    // the builder receives true as its last argument.
                    val created = AdViewFactory(
                        builder, webView, instanceId, canClose, onButtonRendered,
                        adConfig, onClose, onCloseOrSkipButtonShown
                    )
                    impl.i0(created)
                    factory = created
                }
                @Suppress("UNCHECKED_CAST")
                val viewFactory = factory as (Any?) -> Any?
                impl.q(false)
                f1.r_2.b(viewFactory, null, null, impl, 0, 6)
                impl.q(false)
            }
            null -> {
                impl.Z(1829836035)
                impl.q(false)
            }
            else -> {
                impl.Z(-1880678788)
                impl.q(false)
                throw A4.e_2(0, 0)
            }
        }

        return Unit
    }
}
