package orientation

import android.content.Context
import android.view.OrientationEventListener

/**
 * Turns the sensor's angle into the way the device is held and tells the listener each time that
 * changes; angles between the ranges, and an unknown angle, change nothing.
 */
class DeviceOrientationListener(
    context: Context,
    private val observer: OrientationObserver,
    private val isLandscape: Boolean,
    private val listener: FullscreenListener?,
) : OrientationEventListener(context) {
    private var last: OrientationMode? = null

    override fun onOrientationChanged(degrees: Int) {
        if (degrees == ORIENTATION_UNKNOWN) return
        val orientation = observer.getDeviceOrientation(isLandscape, degrees) ?: return
        if (orientation != last) {
            last = orientation
            listener?.onOrientationChanged(orientation)
        }
    }
}
