// Stand-in for the ad SDK's screen info type (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

interface i_2
