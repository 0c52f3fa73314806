/*
 * Loads ad markup into a renderer web view on the given coroutine scope, within a caller-supplied
 * timeout. The outcome is exposed both through the isLoaded state flow and through a one-shot
 * listener callback.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoaderContract
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.RendererWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class AdLoader(
    private val adm: String,
    private val scope: CoroutineScope,
    private val webView: RendererWebView,
) : AdLoaderContract {

    private val loadedState = MutableStateFlow(false)
    override val isLoaded: StateFlow<Boolean> = loadedState

    override fun loadAd(timeout: Long, callback: AdLoadListener) {
        scope.launch {
            // Loads the markup within the given timeout, then publishes and reports the outcome.
            val loaded = withTimeoutOrNull(timeout) {
                // If the timeout expires first, withTimeoutOrNull cancels the load and yields
                // null, which the elvis below turns into false; a non-positive timeout yields null
                // at once.
                webView.loadHtml(adm)
            } ?: false
            // The flow is updated before the callback fires, so a listener that reads isLoaded
            // inside onLoadFinished sees the new value.
            loadedState.value = loaded
            callback.onLoadFinished(loaded)
        }
    }

    private companion object
}
