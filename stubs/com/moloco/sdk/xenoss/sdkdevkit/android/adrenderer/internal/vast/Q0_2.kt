// Stand-in for the ad SDK's VAST parser holder (the SDK is not served): one shared instance.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

object Q0_2 {
    @JvmField
    val a: Lazy<P_2> = lazy { object : P_2 {} }
}
