package web

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the URL destination (see NavDestination.UrlDestination for the keys). */
class WebViewModel(
    val url: String,
    val placementId: String,
    val lockOrientation: Boolean,
    val requestedOrientation: Int,
    val loadInitialData: Boolean,
    val loadOnViewCreated: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebViewModel(
            requireNotNull(bundle.getString("url")) { "Argument \"url\" is missing" },
            bundle.getString("sourceVendorId", "Destination.DEFAULT_VALUE"),
            bundle.getBoolean("lockOrientation", true),
            bundle.getInt("orientationWhenLock", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
            bundle.getBoolean("loadInitialData"),
            bundle.getBoolean("loadOnViewCreated"),
        )
    }
}
