// Stand-in for the ad SDK's media service locator (the SDK is not served): shared instances.
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.D_2

object h_2 {
    private val config = Any()

    @JvmField
    val b: Lazy<D_2> = lazy { object : D_2 {} }

    @JvmStatic
    fun a(): Any = config
}
