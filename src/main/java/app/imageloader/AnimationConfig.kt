/*
 * Holds the duration and easing for image animations, defaulting to 200 ms with deceleration.
 */
package app.imageloader

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator

data class AnimationConfig(
    val durationMs: Long = 200L,
    val interpolator: TimeInterpolator = DecelerateInterpolator()
)
