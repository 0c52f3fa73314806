// Stand-in for the ad SDK's media cache type (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

interface D_2
