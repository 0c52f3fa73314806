/*
 * Asks the fullscreen web-view ad player to open an intent by emitting an OpenUrl message on its
 * shared displayMessages flow. The message is keyed by the ad's opportunity id, converted to a
 * UUID string.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.adplayer.DisplayMessage
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.extensions.toUUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal suspend fun FlowCollector<*>.launchOpenUrl(
    adObject: AdObject,
    intent: Intent,
    useActivityForResult: Boolean
) {
    // Emit from a separate coroutine in the current context so the collector is not suspended.
    CoroutineScope(coroutineContext).launch {
        // The scope is built from the caller's context, so this coroutine is a child of the
        // caller's job and is cancelled with it.
        AndroidFullscreenWebViewAdPlayer.displayMessages.emit(
            DisplayMessage.OpenUrl(
                adObject.opportunityId.toUUID().toString(),
                intent,
                useActivityForResult
            )
        )
    }
}
