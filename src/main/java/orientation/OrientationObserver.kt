/*
 * Tracks device orientation for a fragment. observeOrientation works out whether the display's
 * natural orientation is landscape, creates a DeviceOrientationListener with that flag, and
 * registers this observer on the fragment's lifecycle. From then on, the listener is enabled on
 * resume and disabled on pause. getDeviceOrientation turns a sensor angle into an OrientationMode
 * using the same flag.
 */
package orientation

import android.content.Context
import android.content.res.Configuration
import android.view.Surface
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OrientationObserver : DefaultLifecycleObserver {

    /**
     * Assigned just before this observer is registered in observeOrientation, so lifecycle
     * callbacks that follow find it initialised.
     */
    private lateinit var orientationEventListener: DeviceOrientationListener

    fun observeOrientation(activity: FragmentActivity, fragment: Fragment, listener: FullscreenListener?) {
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val config = activity.resources.configuration
        val rotation = windowManager.defaultDisplay.rotation

        // True when the natural orientation is landscape, for example a rotation of 0 with a
        // landscape configuration, or a rotation of 90 with a portrait configuration.
        val isLandscape = (
                (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                        config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                        config.orientation == Configuration.ORIENTATION_PORTRAIT)
        orientationEventListener = DeviceOrientationListener(
            activity,
            this,
            isLandscape,
            listener
        )
        // Registering after the listener exists lets the first onResume enable it straight away.
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Maps a sensor angle to a screen orientation, taking into account whether the
     * device's natural orientation is landscape. Angles between the ranges give null.
     */
    internal fun getDeviceOrientation(isLandscape: Boolean, degrees: Int): OrientationMode? {
        // For example, with isLandscape false, 90 gives REVERSE_LANDSCAPE, 270 LANDSCAPE, 350
        // PORTRAIT, 180 REVERSE_PORTRAIT and 45 null. With isLandscape true, 90 gives PORTRAIT
        // instead. Negative angles match no range and give null.
        if (degrees in 75..105) {
            return if (isLandscape) OrientationMode.PORTRAIT else OrientationMode.REVERSE_LANDSCAPE
        }
        if (degrees in 255..285) {
            return if (isLandscape) OrientationMode.REVERSE_PORTRAIT else OrientationMode.LANDSCAPE
        }
        if (degrees in 0..15 || degrees >= 344) {
            return if (isLandscape) OrientationMode.LANDSCAPE else OrientationMode.PORTRAIT
        }
        if (degrees in 165..195) {
            return if (isLandscape) OrientationMode.REVERSE_LANDSCAPE else OrientationMode.REVERSE_PORTRAIT
        }
        return null
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    private companion object
}
