/*
 * Replaces the controller's MRAID view state with the given expandable flag and forced
 * orientation, so observers of stateFlowView receive the new value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ForceOrientation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidViewState

internal suspend fun emitMraidState(
    controller: MraidController,
    expandable: Boolean,
    forceOrientation: ForceOrientation,
) {
    controller.stateFlow.emit(
        MraidViewState(
            expandable,
            forceOrientation,
        )
    )
}
