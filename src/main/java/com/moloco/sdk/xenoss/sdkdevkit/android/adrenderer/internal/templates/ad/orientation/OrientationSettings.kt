/*
 * Pairs an ad's orientation with whether it may change, allowing change by default.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation

import vastmodel.Orientation

internal data class OrientationSettings(
    val orientation: Orientation,
    val allowOrientationChange: Boolean = true,
)
