/*
 * Describes a navigation target as a graph id, an optional argument map and a cancel flag. Each
 * nested subclass packs its constructor parameters into that map under fixed string keys, so the
 * map's keys and value types are set by the subclass that built it. Optional string arguments
 * default to the DEFAULT_VALUE marker instead of null.
 */
package app.navigation

import android.content.pm.ActivityInfo
import androidx.annotation.IdRes

abstract class Destination(
    @IdRes val id: Int,
    val args: Map<String, Any?>? = null,
    val cancelable: Boolean = false,
) {

    /**
     * DEFAULT_VALUE is the marker placed in the argument map when a caller leaves an optional
     * string parameter unset.
     */
    companion object DefaultsHolder {
        const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
    }

    /**
     * Uses id 0 and no argument map, so the link is only reachable through deepLink.
     */
    class DeepLinkDestination(
        val deepLink: String,
        cancelable: Boolean = false,
    ) : Destination(
        id = 0,
        cancelable = cancelable
    )

    /**
     * isCancelable goes into the map as the text "true" or "false", while the base cancelable flag
     * is always true whatever isCancelable holds.
     */
    class AlertDestination(
        title: String,
        message: String,
        positiveButton: String = DEFAULT_VALUE,
        negativeButton: String = DEFAULT_VALUE,
        isCancelable: Boolean = true
    ) : Destination(
        id = R.id.nav_graph_alert,
        args = mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to isCancelable.toString()
        ),
        cancelable = true
    )

    class VideoDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
    ) : Destination(
        id = R.id.nav_graph_video,
        args = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "orientation" to orientation
        )
    )

    /**
     * The sourceVendorId default here is a literal name, not DEFAULT_VALUE.
     */
    class VideoGalleryDestination(
        url: String,
        sourceVendorId: String = "O7VideoGallery",
    ) : Destination(
        id = R.id.nav_graph_video_gallery,
        args = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId
        )
    )

    /**
     * Booleans and the orientation Int go into the map as their own types, unlike
     * AlertDestination, which stores its flag as text.
     */
    class VideoPlayerDestination(
        url: String,
        sourceVendorId: String = DEFAULT_VALUE,
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        handleDisplayObstructions: Boolean = true,
    ) : Destination(
        id = R.id.nav_graph_video_player,
        args = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding,
            "orientationWhenLock" to orientationWhenLock,
            "handleDisplayObstructions" to handleDisplayObstructions,
        )
    )

    /**
     * iapString has no default but comes after the defaulted playerId, so a caller who skips
     * playerId must pass iapString by name.
     */
    class VideoIapDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        iapString: String,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    ) : Destination(
        id = R.id.nav_graph_video_iap,
        args = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "iapString" to iapString,
            "orientation" to orientation
        )
    )
}
