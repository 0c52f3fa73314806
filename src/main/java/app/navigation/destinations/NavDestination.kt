/*
 * Describes navigation targets as an id, an optional argument map and a single-top flag, all
 * forwarded to app.navigation.Destination. Each nested subclass takes its id from the companion's
 * constants and builds its map from typed constructor parameters, so callers never write argument
 * keys themselves. Parameters left at their default are stored as a literal marker string rather
 * than left out, so every key a subclass defines is present in its map.
 */
package app.navigation.destinations

import android.content.pm.ActivityInfo

abstract class NavDestination(
    id: Int,
    val arguments: Map<String, Any>? = null,
    val launchSingleTop: Boolean = false
) : app.navigation.Destination(id, arguments, launchSingleTop) {

    /**
     * Uses id 0 and passes no argument map, so the link is held only in the deepLink property.
     */
    class DeepLinkDestination(
        val deepLink: String,
        launchSingleTop: Boolean = false
    ) : NavDestination(0, launchSingleTop = launchSingleTop)

    /**
     * Builds a map with six keys; orientation locking defaults to on, in sensor portrait.
     */
    class UrlDestination(
        url: String,
        sourceVendorId: String = Destination.DEFAULT_VALUE,
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        handleDisplayObstructions: Boolean = true
    ) : NavDestination(
            Destination.URL,
            mapOf(
                Argument.URL to url,
                Argument.SOURCE_VENDOR_ID to sourceVendorId,
                Argument.LOCK_ORIENTATION to lockOrientation,
                Argument.ADD_CLOSE_BUTTON_PADDING to addCloseButtonPadding,
                Argument.ORIENTATION_WHEN_LOCK to orientationWhenLock,
                Argument.HANDLE_DISPLAY_OBSTRUCTIONS to handleDisplayObstructions
            )
        )

    /**
     * Defaults to sensor landscape, while IapVideoDestination defaults to sensor portrait.
     */
    class VideoDestination(
        videoId: String,
        playerId: String = Destination.DEFAULT_VALUE,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    ) : NavDestination(
            Destination.VIDEO,
            mapOf(
                Argument.VIDEO_ID to videoId,
                Argument.PLAYER_ID to playerId,
                Argument.ORIENTATION to orientation
            )
        )

    /**
     * iapString has no default but follows the defaulted playerId, so a caller that keeps the
     * default player must pass iapString by name.
     */
    class IapVideoDestination(
        videoId: String,
        playerId: String = Destination.DEFAULT_VALUE,
        iapString: String,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    ) : NavDestination(
            Destination.IAP_VIDEO,
            mapOf(
                Argument.VIDEO_ID to videoId,
                Argument.PLAYER_ID to playerId,
                Argument.IAP_STRING to iapString,
                Argument.ORIENTATION to orientation
            )
        )

    class VendorUrlDestination(
        url: String,
        sourceVendorId: String = Argument.VIDEO_GALLERY_VENDOR
    ) : NavDestination(
            Destination.VENDOR_URL,
            mapOf(
                Argument.URL to url,
                Argument.SOURCE_VENDOR_ID to sourceVendorId
            )
        )

    /**
     * Unlike the other subclasses, stores isCancelable as the text "true" or "false" rather than a
     * Boolean, and launches as single top.
     */
    class AlertDialogDestination(
        title: String,
        message: String,
        positiveButton: String = Destination.DEFAULT_VALUE,
        negativeButton: String = Destination.DEFAULT_VALUE,
        isCancelable: Boolean = true
    ) : NavDestination(
            Destination.ALERT,
            mapOf(
                Argument.TITLE to title,
                Argument.MESSAGE to message,
                Argument.POSITIVE_BUTTON to positiveButton,
                Argument.NEGATIVE_BUTTON to negativeButton,
                Argument.IS_CANCELABLE to isCancelable.toString()
            ),
            true
        )

    /**
     * Because the companion is named Destination, Destination.URL and similar references in this
     * class resolve to these constants.
     */
    companion object Destination {

        // STATIC CONSTANTS

        private const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"

        // INNER CLASSES

        private class Argument private constructor() {

            /**
             * Holds the argument key names; the private constructor leaves the class usable only
             * as a namespace.
             */
            companion object {

                const val SOURCE_VENDOR_ID = "sourceVendorId"
                /**
                 * A value, not a key: the default source vendor id of VendorUrlDestination.
                 */
                const val VIDEO_GALLERY_VENDOR = "O7VideoGallery"
                const val URL = "url"
                const val TITLE = "title"
                const val MESSAGE = "message"
                const val POSITIVE_BUTTON = "positiveButton"
                const val NEGATIVE_BUTTON = "negativeButton"
                const val VIDEO_ID = "videoId"
                const val PLAYER_ID = "playerId"
                const val IAP_STRING = "iapString"
                const val IS_CANCELABLE = "isCancelable"
                const val ORIENTATION = "orientation"
                const val ORIENTATION_WHEN_LOCK = "orientationWhenLock"
                const val LOCK_ORIENTATION = "lockOrientation"
                const val ADD_CLOSE_BUTTON_PADDING = "addCloseButtonPadding"
                const val HANDLE_DISPLAY_OBSTRUCTIONS = "handleDisplayObstructions"
            }
        }

        // URL and VENDOR_URL are separate ids, so UrlDestination and VendorUrlDestination open
        // different destinations for the same url.
        const val URL = R.id.urlFragment
        const val VENDOR_URL = R.id.urlVendorDeepFragment
        const val VIDEO = R.string.videoFragment
        const val IAP_VIDEO = R.string.iapVideoFragment
        const val ALERT = R.id.alertFragment
    }

}
