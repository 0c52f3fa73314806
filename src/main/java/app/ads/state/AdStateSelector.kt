/*
 * Maps an animation segment or a visibility state to the fade or scale value an ad transition
 * should use. Enter settings come from `adLoader` and exit settings from `adShower`. `index` picks
 * both the property and the input: 0 and 2 take a `Segment` and return fade and scale specs, while
 * 1 and every other index take a `VisibilityState` and return fade and scale targets as a `Float`.
 */
package app.ads.state

import functions.UnaryFunction
import motion.Segment

/**
 * Picks per-state transition values: cases 0 and 2 return the spec for the current segment,
 * cases 1 and 3 return the target value for a state (1.0 when nothing is configured).
 */
class AdStateSelector(
    val adLoader: EnterSpec,
    val adShower: ExitSpec,
    val index: Int
) : kotlin.jvm.internal.Lambda<Any>(1), UnaryFunction {

    /**
     * How `value` is cast depends on `index`; passing a `Segment` where a `VisibilityState` is
     * expected, or the reverse, throws `ClassCastException`.
     */
    override fun invoke(value: Any?): Any {
        when (index) {
            0 -> {
                val segment = value as Segment<VisibilityState>
                val preEnter = VisibilityState.PreEnter
                val visible = VisibilityState.Visible
                // Only segments matching (`PreEnter`, `Visible`) or (`Visible`, `PostExit`) read a
                // configured spec. Any other segment, or a missing fade entry, falls back to
                // `MainDispatcher.defaultSpec`.
                return if (segment.matches(preEnter, visible)) {
                    adLoader.getAdLoader().fade?.spec ?: MainDispatcher.defaultSpec
                } else {
                    if (segment.matches(visible, VisibilityState.PostExit)) adShower.getData().fade?.spec ?: MainDispatcher.defaultSpec else MainDispatcher.defaultSpec
                }
            }

            1 -> {
                val state: VisibilityState = value as VisibilityState
                return when (state) {
                    // `Visible` always maps to 1.0. For `PreEnter`, a configured fade target of
                    // 0.0 yields 0.0, while no fade entry yields 1.0, the same value as `Visible`.
                    VisibilityState.Visible -> 1.0f
                    VisibilityState.PreEnter -> adLoader.getAdLoader().fade?.target ?: 1.0f
                    VisibilityState.PostExit -> adShower.getData().fade?.target ?: 1.0f
                }
            }

            2 -> {
                val segment = value as Segment<VisibilityState>
                val preEnter = VisibilityState.PreEnter
                val visible = VisibilityState.Visible
                return if (segment.matches(preEnter, visible)) {
                    adLoader.getAdLoader().scale?.spec ?: MainDispatcher.defaultSpec
                } else {
                    if (segment.matches(visible, VisibilityState.PostExit)) adShower.getData().scale?.spec ?: MainDispatcher.defaultSpec else MainDispatcher.defaultSpec
                }
            }

            else -> {
                // Index 3, and any index other than 0, 1 and 2, lands here and returns scale
                // targets; for example, `PostExit` with an exit scale target of 0.8 yields 0.8.
                val state: VisibilityState = value as VisibilityState
                return when (state) {
                    VisibilityState.Visible -> 1.0f
                    VisibilityState.PreEnter -> adLoader.getAdLoader().scale?.target ?: 1.0f
                    VisibilityState.PostExit -> adShower.getData().scale?.target ?: 1.0f
                }
            }
        }
    }
}
