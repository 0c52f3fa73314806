package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Coroutine body that mirrors [state] into [canClose].
 *
 * @param state The Compose state to observe.
 * @param canClose The flow to set the value to.
 */
internal fun collectCanClose(
    state: State<Boolean>,
    canClose: MutableStateFlow<Boolean>,
): suspend CoroutineScope.() -> Unit =
    {
        snapshotFlow { state.value }.collect { canClose.value = it }
    }
