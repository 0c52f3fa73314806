// Stand-in for the ad SDK's VAST parser type (the SDK is not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

interface P_2
