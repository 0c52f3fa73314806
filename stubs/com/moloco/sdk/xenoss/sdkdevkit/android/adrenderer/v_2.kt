// Stand-in for the ad SDK's renderer view source type (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

interface v_2
