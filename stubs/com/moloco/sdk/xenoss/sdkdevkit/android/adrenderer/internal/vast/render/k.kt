// Stand-in for the ad SDK's VAST mute button kind that runs the player's own toggle (the SDK is
// not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

object k : o_2
