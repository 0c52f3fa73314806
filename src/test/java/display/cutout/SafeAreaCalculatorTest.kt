package display.cutout

import android.graphics.Rect
import orientation.Orientation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.DisplaySize

@RunWith(RobolectricTestRunner::class)
class SafeAreaCalculatorTest {
    private val portrait = DisplaySize(1080, 2280)

    private fun edges(obstructions: List<Rect?>, orientation: Orientation) =
        listOf(TopSafeAreaFunction, BottomSafeAreaFunction, LeftSafeAreaFunction, RightSafeAreaFunction)
            .map { SafeAreaCalculator.calculate(obstructions, portrait, orientation, it) }

    @Test
    fun aCutoutInsetsOnlyTheEdgeItLiesAgainst() {
        assertEquals(listOf(80, 0, 0, 0), edges(listOf(Rect(362, 0, 718, 80)), Orientation.PORTRAIT))
        assertEquals(listOf(0, 0, 80, 0), edges(listOf(Rect(0, 362, 80, 718)), Orientation.LANDSCAPE))
        assertEquals(listOf(0, 0, 0, 60), edges(listOf(Rect(2220, 362, 2280, 718)), Orientation.REVERSE_LANDSCAPE))
    }

    @Test
    fun theDeepestObstructionWinsAndNullOrEmptyOnesCountForNothing() {
        val obstructions = listOf(null, Rect(0, 0, 1080, 50), Rect(362, 0, 718, 80), Rect())
        assertEquals(listOf(80, 0, 0, 0), edges(obstructions, Orientation.PORTRAIT))
        assertEquals(listOf(0, 0, 0, 0), edges(emptyList(), Orientation.PORTRAIT))
    }
}
