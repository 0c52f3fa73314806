// Stand-in for the ad SDK's VAST tracker source (the SDK is not served): one shared instance.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

object V0_2 {
    private val tracker = Any()

    @JvmStatic
    fun b(): Any = tracker
}
