// Stand-in for the ad SDK's screen size record (the SDK is not served).
package com.moloco.sdk.common_adapter_internal

data class a_2(
    val widthDp: Float,
    val widthPx: Int,
    val heightPx: Int,
    val heightDp: Float,
    val density: Float,
    val densityDpi: Int,
)
