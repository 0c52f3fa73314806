/*
 * Draws an integer slider as three stacked layers (full track, filled part and thumb) and sends
 * touch and accessibility input back to the caller as values. The value and callbacks are wrapped
 * with rememberUpdatedState, so the long-lived pointer coroutine reads the current ones without
 * restarting. That coroutine restarts only when thumbWidth, touchSlop or valueRange change.
 * Gestures are handled one at a time by SliderDragHandler, which shares sliderActiveState with the
 * thumb's alpha animation. positionToValue and valueProgress convert between pixels and values in
 * both directions, each measuring along the box width minus one thumb width.
 */
package app.dispatch2

import pelnefen.ui.InteractionType
import pelnefen.ui.SliderThumbStyle
import android.content.res.Resources
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Custom slider with drag / tap handling.
 *
 * Interaction types:
 * - Press near the thumb: drag, reported as [InteractionType.Slider]
 * - Press elsewhere: jump to the pressed position, reported as [InteractionType.SliderTap]
 */
@Suppress("RestrictedApi")
@Composable
fun CustomSlider(
    modifier: Modifier,
    value: Int,
    valueRange: IntRange,
    colorRes: Int,
    thumbStyle: SliderThumbStyle,
    onValueChange: (Int, InteractionType) -> Unit,
    onSliderUsage: () -> Unit,
    onSliderTap: () -> Unit,
) {
    // The drag handler reads this at each press to locate the thumb, so it needs the latest value
    // rather than the one captured when pointerInput started.
    val valueState = rememberUpdatedState(value)
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val onSliderUsageState = rememberUpdatedState(onSliderUsage)
    val onSliderTapState = rememberUpdatedState(onSliderTap)
    val thumbWidth = dimensionResource(id = R.dimen.slider_thumb_width)

    // distance around the thumb, in pixels, in which a press starts a drag
    val touchSlop = (dimensionResource(id = R.dimen.slider_touch_slop).value * Resources.getSystem().displayMetrics.density).toInt()
    val trackHeight = dimensionResource(id = R.dimen.slider_track_height)
    val activeTrackColor = colorResource(id = colorRes)
    // For this one colour resource the inactive track uses a separate colour; otherwise it is the
    // active colour with an alpha given as a percentage, so an integer of 30 yields 0.3.
    val inactiveTrackColor = if (colorRes == R.color.sdkBackgroundContrast) {
        colorResource(id = R.color.sdkColorRecommend)
    } else {
        activeTrackColor.copy(alpha = integerResource(id = R.integer.slider_inactive_track_alpha) / 100f)
    }
    val sliderActiveState = remember { mutableStateOf(false) }
    // This animates to the pressed alpha only while the drag handler marks a drag; taps leave the
    // thumb fully opaque.
    val thumbAlpha = animateFloatAsState(
        targetValue = if (sliderActiveState.value) {
            integerResource(id = R.integer.slider_pressed_thumb_alpha) / 100f
        } else {
            1f
        },
    )

    // progress lies in 0..1 and drives both the filled width and the thumb offset below.
    val progress = valueProgress(value, valueRange)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(thumbWidth)
            .semantics {
                stateDescription = "$value"
                // Accessibility services set the value here: a target of 42.6 becomes 43, is
                // clamped into valueRange and is reported as Slider; returning true signals that
                // the action was handled.
                setProgress { target ->
                    onSliderUsageState.value.invoke()
                    onValueChangeState.value.invoke(target.roundToInt().coerceIn(valueRange), InteractionType.Slider)
                    true
                }
            }
            .focusable(enabled = true)
            .pointerInput(thumbWidth, touchSlop, valueRange, true) {
                // A new handler is built each time the pointer coroutine starts, picking up the
                // keyed thumbWidth, touchSlop and valueRange.
                val dragHandler = SliderDragHandler(
                    thumbWidth = thumbWidth,
                    valueState = valueState,
                    valueRange = valueRange,
                    touchSlop = touchSlop,
                    onSliderUsage = onSliderUsageState,
                    onSliderTap = onSliderTapState,
                    onValueChange = onValueChangeState,
                    sliderActiveState = sliderActiveState,
                )

                awaitPointerEventScope {
                    // Each pass handles one gesture from press to release, then waits for the next
                    // press.
                    while (true) {
                        with(dragHandler) { invoke() }
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = trackHeight)
                .background(color = inactiveTrackColor, shape = CircleShape),
        )
        // The filled width is a fraction of the whole box width.
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = progress)
                .height(height = trackHeight)
                .background(color = activeTrackColor, shape = CircleShape),
        )
        // The offset scales over maxWidth minus thumbWidth so the thumb stays inside the box: at
        // progress 1 its left edge sits at maxWidth − thumbWidth.
        Box(
            modifier = Modifier
                .offset(x = (maxWidth - thumbWidth) * progress)
                .alpha(thumbAlpha.value),
        ) {
            SliderIcon(colorRes = colorRes, thumbStyle = thumbStyle)
        }
    }
}

/**
 * Maps a horizontal pointer position to a slider value, snapped to [steps] and kept inside [valueRange].
 */
internal fun positionToValue(
    position: Float,
    width: Float,
    thumbSize: Float,
    valueRange: IntRange,
    steps: Int,
): Int {
    val trackWidth = (width - thumbSize).coerceAtLeast(0f)
    // A box no wider than the thumb leaves no track to divide by, so every position maps to the
    // first value.
    if (trackWidth == 0f) {
        return valueRange.first
    }
    val fraction = ((position - thumbSize / 2) / trackWidth).coerceIn(0f, 1f)
    val first = valueRange.first
    val rawValue = fraction * (valueRange.last - first) + first
    // Offsets from first are rounded to a multiple of steps and clamped. For 10..20, width 440,
    // thumb 40 and position 120, the fraction 0.25 gives 12.5, which rounds to 13 with steps 1.
    return (((rawValue - first) / steps).roundToInt() * steps + first).coerceIn(valueRange)
}

/**
 * Fraction of [valueRange] covered by [value], after keeping it inside the range.
 */
internal fun valueProgress(value: Int, valueRange: IntRange): Float {
    val first = valueRange.first
    // A range holding a single value has no span to divide by, so it reports no progress.
    if (valueRange.last == first) {
        return 0f
    }
    // Values outside the range are clamped first, so 150 in 0..100 gives 1.0 and −5 gives 0.0.
    return (value.coerceIn(valueRange) - first).toFloat() / (valueRange.last - first)
}

/**
 * Slider thumb: a shadowed circle in [colorRes] or the thumb drawable, depending on [thumbStyle].
 */
@Suppress("RestrictedApi")
@Composable
fun SliderIcon(
    colorRes: Int,
    thumbStyle: SliderThumbStyle,
) {
    // Chooses the thumb by ordinal: 0 draws a filled circle with an unclipped shadow, 1 draws the
    // thumb drawable shifted 2 dp down, and any other ordinal throws.
    when (thumbStyle.ordinal) {
        0 -> {
            Box(
                modifier = Modifier
                    .size(size = dimensionResource(id = R.dimen.slider_thumb_width))
                    .shadow(
                        elevation = dimensionResource(id = R.dimen.slider_thumb_elevation),
                        shape = CircleShape,
                        clip = false,
                    )
                    .background(color = colorResource(id = colorRes), shape = CircleShape),
            )
        }
        1 -> {
            Image(
                painter = painterResource(id = R.drawable.slider_thumb),
                contentDescription = null,
                modifier = Modifier
                    .size(size = dimensionResource(id = R.dimen.slider_thumb_width))
                    .offset(y = 2.dp),
            )
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
