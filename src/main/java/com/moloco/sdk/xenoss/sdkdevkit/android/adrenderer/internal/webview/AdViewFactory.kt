/*
 * Turns a Context into the ad's root View by forwarding the captured web view, callbacks and
 * settings to a ten-argument builder. The two constructors take the same values but list adConfig
 * and onClose in swapped order, and that order alone sets mode. Mode 0 gives the builder a
 * CloseHandler around onCloseOrSkipButtonShown, onClose as is, and false as its last argument.
 * Mode 1 gives a CloseHandler around onClose, onCloseOrSkipButtonShown wrapped in F_2, and true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Es.F_2
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import es.s0_2

class AdViewFactory : (Any?) -> Any? {
    /**
     * 0 comes from the constructor taking onClose before adConfig and 1 from the one taking
     * adConfig before onClose, so swapping those arguments at a call site changes behavior.
     */
    val mode: Int
    val builder: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
    val webView: WebView
    val instanceId: Int
    val canClose: s0_2
    val onButtonRendered: (Any?) -> Any?
    val onClose: () -> Any?
    val adConfig: AdConfig?
    val onCloseOrSkipButtonShown: () -> Any?

    constructor(
        builder: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
        webView: WebView,
        instanceId: Int,
        canClose: s0_2,
        onButtonRendered: (Any?) -> Any?,
        onClose: () -> Any?,
        adConfig: AdConfig?,
        onCloseOrSkipButtonShown: () -> Any?,
    ) {
        mode = 0
        this.builder = builder
        this.webView = webView
        this.instanceId = instanceId
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.onClose = onClose
        this.adConfig = adConfig
        this.onCloseOrSkipButtonShown = onCloseOrSkipButtonShown
    }

    constructor(
        builder: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
        webView: WebView,
        instanceId: Int,
        canClose: s0_2,
        onButtonRendered: (Any?) -> Any?,
        adConfig: AdConfig?,
        onClose: () -> Any?,
        onCloseOrSkipButtonShown: () -> Any?,
    ) {
        mode = 1
        this.builder = builder
        this.webView = webView
        this.instanceId = instanceId
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.adConfig = adConfig
        this.onClose = onClose
        this.onCloseOrSkipButtonShown = onCloseOrSkipButtonShown
    }

    override fun invoke(p1: Any?): Any? {
        // The argument must be a Context, and the builder's result is cast to View, so any builder
        // used here must return one; padding is boxed into c1.i_2 because the builder receives it
        // as Any?.
        val context = p1 as Context
        return when (mode) {
            0 -> builder.invoke(
                context, webView, instanceId, canClose, onButtonRendered,
                CloseHandler(canClose, onCloseOrSkipButtonShown, 2), onClose, adConfig,
                c1.i_2.box_impl(WebViewAdLayout.buttonPadding), false
            ) as View
            else -> builder.invoke(
                context, webView, instanceId, canClose, onButtonRendered,
                CloseHandler(canClose, onClose, 3), F_2(onCloseOrSkipButtonShown, 6), adConfig,
                c1.i_2.box_impl(WebViewAdLayout.buttonPadding), true
            ) as View
        }
    }
}
