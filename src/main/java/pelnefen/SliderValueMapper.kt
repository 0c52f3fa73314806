package pelnefen

import runtime.IntState
import runtime.IntStateImpl
import units.DensityHolder
import units.DrawScopeUtil
import units.PackedOffset

class SliderValueMapper(
    val state: IntState,
    val index: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (index) {
        0 -> {
            // Keeps the low 32 bits of the packed size
            val xOffset = ((value as DrawScopeUtil).unboxImpl() and 4294967295L).toInt()
            (state as IntStateImpl).setIntValue(xOffset)
            Unit
        }
        else -> {
            // Example: a stored 290 gives 290 / 1.45 = 200, so y = -200. The mask keeps the
            // negative y from spilling into the x half.
            val density = value as DensityHolder
            // Packs x = 0 and y = -(stored value / 1.45) into one offset
            PackedOffset.box((0L shl 32) or ((-((state as IntStateImpl).getIntValue() / 1.45f).toInt()).toLong() and 4294967295L))
        }
    }
}
