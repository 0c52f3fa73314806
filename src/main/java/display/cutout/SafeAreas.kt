package display.cutout

import android.graphics.Rect
import config.ObstructionArea
import orientation.Orientation
import util.DisplaySize

/**
 * Sums up the safe area of one edge over a list of obstructions.
 */
object SafeAreaCalculator {
    /**
     * The largest inset that any obstruction needs on the edge that [getSafeArea] measures, or 0.
     */
    fun calculate(
        obstructions: List<Rect?>,
        baseDisplaySize: DisplaySize,
        orientation: Orientation,
        getSafeArea: (DisplaySize, Orientation, ObstructionArea) -> Int,
    ): Int = obstructions.filterNotNull().maxOfOrNull { getSafeArea(baseDisplaySize, orientation, it) } ?: 0
}

// An obstruction takes room from the screen edge it lies nearest to, up to its far side, e.g. a
// cutout (362, 0, 718, 80) on a 1080x2280 portrait screen needs a top inset of 80.
private enum class Edge { TOP, BOTTOM, LEFT, RIGHT }

private fun nearestEdge(size: DisplaySize, area: ObstructionArea): Edge {
    val distances = listOf(
        Edge.TOP to area.top,
        Edge.BOTTOM to size.height - area.bottom,
        Edge.LEFT to area.left,
        Edge.RIGHT to size.width - area.right,
    )
    return distances.minBy { it.second }.first
}

/** The size turned to [orientation], whichever way round it was given. */
private fun DisplaySize.oriented(orientation: Orientation): DisplaySize {
    val landscape = orientation == Orientation.LANDSCAPE || orientation == Orientation.REVERSE_LANDSCAPE
    return if (width == height || landscape == width > height) this else DisplaySize(height, width)
}

private fun inset(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea, edge: Edge): Int {
    val size = displaySize.oriented(orientation)
    if (area.isEmpty || nearestEdge(size, area) != edge) return 0
    val inset = when (edge) {
        Edge.TOP -> area.bottom
        Edge.BOTTOM -> size.height - area.top
        Edge.LEFT -> area.right
        Edge.RIGHT -> size.width - area.left
    }
    return inset.coerceAtLeast(0)
}

fun getTopSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    inset(displaySize, orientation, area, Edge.TOP)

fun getBottomSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    inset(displaySize, orientation, area, Edge.BOTTOM)

fun getLeftSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    inset(displaySize, orientation, area, Edge.LEFT)

fun getRightSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    inset(displaySize, orientation, area, Edge.RIGHT)
