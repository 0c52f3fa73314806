package orientation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceOrientationListenerTest {

    private fun turns(isLandscape: Boolean, vararg degrees: Int): List<OrientationMode> {
        val seen = mutableListOf<OrientationMode>()
        val listener = object : FullscreenListener {
            override fun onOrientationChanged(orientation: OrientationMode) {
                seen.add(orientation)
            }
        }
        val sensor = DeviceOrientationListener(RuntimeEnvironment.getApplication(), OrientationObserver(), isLandscape, listener)
        degrees.forEach { sensor.onOrientationChanged(it) }
        return seen
    }

    @Test
    fun reportsEachNewWayTheDeviceIsHeldOnce() {
        assertEquals(
            listOf(OrientationMode.PORTRAIT, OrientationMode.REVERSE_LANDSCAPE, OrientationMode.LANDSCAPE),
            turns(false, 0, 10, 40, 90, 100, -1, 270),
        )
        // A device whose natural orientation is landscape reads the same angles a quarter turn on.
        assertEquals(listOf(OrientationMode.LANDSCAPE, OrientationMode.PORTRAIT), turns(true, 350, 90))
    }
}
