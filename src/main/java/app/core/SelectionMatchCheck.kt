package app.core

import S0.e0_2

class SelectionMatchCheck(
    @JvmField val overlay: SelectionOverlay?,
    @JvmField val mode: Int
) : sq.a_2 {
    override fun invoke(): Any? =
        when (mode) {
            // Modes 0 and 1 behave the same: they give false for a null overlay, otherwise the
            // result of the mode-2 check.
            0 -> overlay != null && SelectionMatchCheck(overlay, 2).invoke() as Boolean
            1 -> overlay != null && SelectionMatchCheck(overlay, 2).invoke() as Boolean
            else -> {
                // True when the stored layout result was made for the overlay's current text
                val text = overlay!!.textLayout
                // Mode 2 requires a non-null overlay.
                val value = overlay.layoutResult.value as e0_2?
                text == value?.a?.a
            }
        }
}
