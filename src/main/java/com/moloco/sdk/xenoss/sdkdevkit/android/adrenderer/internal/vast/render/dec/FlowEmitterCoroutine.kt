package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that emits [event] into the event flow of [controller].
 */
internal fun emitEvent(
    controller: DecController,
    event: DecEvent,
): suspend CoroutineScope.() -> Unit =
    {
        controller.events.emit(event)
    }
