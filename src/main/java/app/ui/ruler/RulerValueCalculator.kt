package app.ui.ruler

class RulerValueCalculator(
    rulerPositionCalculator: Function2<RulerProviderScope, Float, Any?>,
) : RulerDefinition(rulerPositionCalculator) {
    // Maps the point (value, half of the source height) into the target and returns its x
    override fun calculateCoordinate(value: Float, constraint1: NodeCoordinates, constraint2: NodeCoordinates): Float {
        val max = (constraint1.sizeBits() and 0xffffffffL).toInt() / 2f
        // Packs x into the high 32 bits and y into the low 32 bits. For a size whose low bits are
        // 100 and a value of 10f, the point is (10f, 50f).
        val offset = (max.toRawBits().toLong() and 0xffffffffL) or (value.toRawBits().toLong() shl 32)
        // Only the high 32 bits, the x coordinate, of the mapped point are returned.
        return Float.fromBits((constraint2.localPositionOf(constraint1, offset) shr 32).toInt())
    }

    companion object
}
