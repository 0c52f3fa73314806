/*
 * Drives the MRAID JavaScript bridge inside a renderer web view. MraidProperties tracks viewport
 * and property changes on the controller's scope, MraidBridge evaluates matching scripts in the
 * page, and a state flow publishes the view's expandability and forced orientation to observers.
 * reset() pushes the initial state, supports flags, placement type and viewport into the page,
 * then starts forwarding later changes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ForceOrientation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProperties
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.RendererWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ClickthroughEventHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

internal class MraidController(
    private val context: Context,
    private val renderer: RendererWebView?,
    private val clickthroughEventHandler: ClickthroughEventHandler,
) {

    val scope = com.mbridge.msdk.config.component.base.e_2.d()
    private val bridge = MraidBridge(renderer)
    val mraidHost = MraidHost(context, this)

    var state: MraidState = MraidState.Default

    private val properties =
        MraidProperties(
            renderer = renderer,
            context = context,
            scope = scope,
        )

    /**
     * Starts as expandable with no forced orientation until emitMraidState replaces it;
     * stateFlowView is the read-only view handed to observers.
     */
    val stateFlow = MutableStateFlow(MraidViewState(true, ForceOrientation.None))
    val stateFlowView: StateFlow<MraidViewState> = stateFlow

    fun reset() {
        state = MraidState.Default
        bridge.evaluateJs("mraidbridge.setSupports(false,false,false,false,true)")
        // JSONObject.quote turns the state value into a quoted, escaped string literal before it
        // is spliced into the script.
        bridge.evaluateJs("mraidbridge.setState(" + JSONObject.quote(state.value) + ")")
        bridge.evaluateJs("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")
        bridge.updateViewport(properties.viewportInfo.value.metrics)
        // Forwards later property and viewport changes to the bridge.
        properties.updates
            .onEach { bridge.applyUpdate(it) }
            .launchIn(scope)
        // Each viewport change sends only its metrics to the bridge, the same data pushed once
        // above.
        properties.viewportInfo
            .onEach { bridge.updateViewport(it.metrics) }
            .launchIn(scope)
    }
}
