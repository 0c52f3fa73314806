package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import N.x0_2
import bs.I_2
import es.s0_2

/**
 * Collects snapshot changes of [state] into a [CanCloseCollector] for [canClose].
 */
fun webViewStateCollector(state: x0_2, canClose: s0_2): suspend I_2.() -> Unit = {
    androidx.compose.runtime.h_2.f(H.i_2(state, 3)).collect(CanCloseCollector(canClose))
}
