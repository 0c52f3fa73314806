// Stand-in for the ad SDK's VAST player mute button (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

interface o_2
