// Stand-in for the ad SDK's VAST ad controller (the SDK is not served); it only holds its parts.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.internal.services.M_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.D_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i_2

class K_2(val a: P_2, val b: Any, val c: D_2, val d: Any, val e: M_2, val f: Any, val g: i_2)
