// Stand-in for the ad SDK's mute state of its audio service (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

enum class c_2 { MUTE, UNMUTE }
