/*
 * Renders an age picker row: a slider over 1 to 60 with an arrow button on each side that steps
 * the value by one. All three controls send changes through updateSelectedAge. It clamps the
 * value, updates the remembered age and touched flag, and reports the value and its source to
 * onAgeChanged. A long press on either arrow goes to onSliderLongPress.
 */
package pelnefen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import app.dispatch2.CustomSlider
import app.graphics.AppUtils
import app.ui.press.clickAndLongPressScale

/**
 * Draws one arrow icon at a size from AppUtils.getScaledDimension and passes its taps and long
 * presses through clickAndLongPressScale, which gets the enabled flag.
 */
@Composable
private fun ArrowButton(
    arrowSizeDp: Int,
    arrowIconResId: Int,
    direction: ArrowDirection,
    enabled: Boolean,
    onLongPress: () -> Unit,
    onPress: () -> Unit
) {
    // The left arrow reuses the same icon, mirrored horizontally
    val scaleX = if (direction == ArrowDirection.Left) -1f else 1f
    Box(
        modifier = Modifier
            .clickAndLongPressScale(
                enabled = enabled,
                onClick = onPress,
                onLongClick = onLongPress
            ),
        contentAlignment = Alignment.Center
    ) {
        // A scaleX of -1 flips the drawn image without changing the layout size set by size.
        Image(
            painter = painterResource(arrowIconResId),
            contentDescription = null,
            modifier = Modifier
                .scale(scaleX, 1f)
                .size(AppUtils.getScaledDimension(arrowSizeDp))
        )
    }
}

@Composable
fun PelneFenSlider(
    modifier: Modifier,
    startAge: Int,
    activeAge: Int?,
    pelneFenAppearance: PelneFenAppearance,
    onSliderReleased: () -> Unit,
    onSliderFinished: () -> Unit,
    onSliderLongPress: () -> Unit,
    onAgeChanged: (Int, PelneFenControl) -> Unit
) {
    // remember seeds the age only on first composition, so later changes to activeAge or startAge
    // do not reset it; with activeAge null and startAge 25 it starts at 25.
    val age = remember { mutableIntStateOf(activeAge ?: startAge) }
    // While false, the first update reports even an unchanged value, so choosing 25 when already
    // at 25 still calls onAgeChanged.
    val touchedState = remember { mutableStateOf(activeAge != null) }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disabled at 1 so stepping cannot go below the range; updateSelectedAge clamps as well.
        ArrowButton(
            arrowIconResId = pelneFenAppearance.arrowIcon,
            arrowSizeDp = pelneFenAppearance.arrowSize,
            direction = ArrowDirection.Left,
            enabled = age.intValue > 1,
            onLongPress = onSliderLongPress,
            onPress = { updateSelectedAge(onAgeChanged, touchedState, age, age.intValue - 1, PelneFenControl) }
        )

        // weight(1f) gives the slider the width left between the two arrows.
        CustomSlider(
            modifier = Modifier.weight(1f),
            value = age.intValue,
            valueRange = 1..60,
            colorRes = pelneFenAppearance.colorRes,
            thumbStyle = pelneFenAppearance.thumbStyle,

            onValueChange = { value, control -> updateSelectedAge(onAgeChanged, touchedState, age, value, control) },
            onSliderUsage = onSliderReleased,
            onSliderTap = onSliderFinished
        )

        // Disabled at 60, the top of the range.
        ArrowButton(
            arrowIconResId = pelneFenAppearance.arrowIcon,
            arrowSizeDp = pelneFenAppearance.arrowSize,
            direction = ArrowDirection.Right,
            enabled = age.intValue < 60,
            onLongPress = onSliderLongPress,
            onPress =  { updateSelectedAge(onAgeChanged, touchedState, age, age.intValue + 1, PelneFenControl) }
        )
    }
}


// Skips the callback when an age was already picked and the clamped value is unchanged
private fun updateSelectedAge(
    onAgeChanged: (Int, PelneFenControl) -> Unit,
    touchedState: MutableState<Boolean>,
    age: MutableIntState,
    requestedAge: Int,
    source: PelneFenControl
) {
    // A request of 61 becomes 60 and 0 becomes 1.
    val coercedAge = requestedAge.coerceIn(1, 60)
    // If the age is already 60 and touched, a request of 61 clamps to 60 and returns without a
    // callback.
    if (touchedState.value && coercedAge == age.intValue) return

    touchedState.value = true
    age.intValue = coercedAge
    // Both state values are written before the callback runs, so the callback reads the clamped
    // age.
    onAgeChanged.invoke(age.intValue, source)
}
