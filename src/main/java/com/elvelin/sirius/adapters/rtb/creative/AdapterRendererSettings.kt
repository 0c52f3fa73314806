package com.elvelin.sirius.adapters.rtb.creative

import renderconfig.RenderConfig
import renderconfig.RenderMode

/** The renderer settings of an RTB adapter's configuration; absent keys keep the defaults. */
data class AdapterRendererSettings(val isOwnNetwork: Boolean? = null, val publicRender: Boolean = false) {
    /** The full screen renderer's config: these settings with the ad's mode, format and orientation. */
    fun toRenderSettings(renderMode: RenderMode, isRewarded: Boolean, debugMode: Boolean, orientation: Int?) =
        RenderConfig(renderMode, publicRender, debugMode, isRewarded, orientation)
}
