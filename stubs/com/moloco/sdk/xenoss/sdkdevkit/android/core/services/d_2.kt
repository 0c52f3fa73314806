// Stand-in for the ad SDK's audio state (the SDK is not served): mute state, audio state, and
// whether the audio stream is controlled.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

class d_2(@JvmField val a: c_2, @JvmField val b: Any?, @JvmField val c: Any?)
