/*
 * Turns one press-and-move gesture into slider values. The press is tested against the thumb's
 * current center, and each later move is mapped through positionToValue and reported with
 * onValueChange. A press on the thumb becomes a drag that keeps the grab offset, while any other
 * press first jumps to the pressed spot. sliderActiveState is true only during a drag and is reset
 * when the gesture ends or is cancelled.
 */
package app.dispatch2

import pelnefen.ui.InteractionType
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.max

/**
 * Handles one pointer gesture on the slider. A press near the thumb drags it,
 * any other press jumps to the pressed position and follows the pointer from there.
 */
@Suppress("RestrictedApi")
internal class SliderDragHandler(
    private val thumbWidth: Dp,
    private val valueState: State<Int>,
    private val valueRange: IntRange,
    private val touchSlop: Int,
    private val onSliderUsage: State<() -> Unit>,
    private val onSliderTap: State<() -> Unit>,
    private val onValueChange: State<(Int, InteractionType) -> Unit>,
    private val sliderActiveState: MutableState<Boolean>,
) {

    suspend fun AwaitPointerEventScope.invoke() {
        val down = awaitFirstDown()
        val thumbWidthPx = thumbWidth.toPx()
        val trackSize = (size.width - thumbWidthPx).coerceAtLeast(0f)
        // This is the mapping that positionToValue inverts: with a 40 px thumb in a 440 px box and
        // value 50 of 0..100, the center is 20 + 0.5 × 400 = 220.
        val thumbCenterPx = (thumbWidthPx / 2) +
                (valueProgress(valueState.value, valueRange)
                        * trackSize)
        val upX = down.position.x
        val distance = abs(upX - thumbCenterPx)
        // The hit zone is the larger of the thumb radius and touchSlop, so a small thumb still
        // gets a usable grab area; with the numbers above and touchSlop 24, presses from 196 to
        // 244 start a drag.
        val isDragHit = distance <= max(thumbWidthPx / 2, touchSlop.toFloat())
        var lastOffset = down.position
        // keeps the grab point on the thumb while dragging
        val dragOffset = if (isDragHit) {
            // A press at 230 gives an offset of 10; moving to 330 then maps position 320, so the
            // fraction is (320 − 20) / 400 = 0.75 and the value is 75, with no jump at the press.
            down.position.x - thumbCenterPx
        } else 0f
        val pressInteraction: InteractionType = when {
            isDragHit -> InteractionType.Slider
            else -> InteractionType.SliderTap
        }
        sliderActiveState.value = isDragHit
        try {
            onSliderUsage.value.invoke()
            if(isDragHit.not())
            {
                onSliderTap.value.invoke()
                val value = positionToValue(
                    position = down.position.x,
                    width = size.width.toFloat(),
                    thumbSize = thumbWidthPx,
                    valueRange = valueRange,
                    steps = 1,
                )
                onValueChange.value.invoke(value, pressInteraction)
            }
            down.consume()
            while (true) {
                val event = awaitPointerEvent()
                // The gesture ends once an event no longer carries the first pointer.
                val pointer = event.changes.find { it.id == down.id } ?: break
                if (pointer.position != lastOffset) {
                    val value = positionToValue(
                        position = pointer.position.x - dragOffset,
                        width = size.width.toFloat(),
                        thumbSize = thumbWidthPx,
                        valueRange = valueRange,
                        steps = 1,
                    )
                    onValueChange.value.invoke(value, pressInteraction)
                    pointer.consume()
                    lastOffset = pointer.position
                }
                // The release event's position has already been reported before the loop stops.
                if (!pointer.pressed) break
            }
        } finally {
            // This also runs when the coroutine is cancelled, so the pressed state does not
            // outlive the gesture.
            sliderActiveState.value = false
        }
    }
}
