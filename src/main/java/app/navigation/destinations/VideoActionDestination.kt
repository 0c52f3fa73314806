/*
 * Destination type whose shared DEFAULT instance points at R.id.videoPlaylistFragment, with no
 * arguments and no single-top launch.
 */
package app.navigation.destinations

class VideoActionDestination(
	id: Int,
	arguments: Map<String, Any>? = null,
	launchSingleTop: Boolean = false
) : NavDestination(id, arguments, launchSingleTop) {

	companion object {
		val DEFAULT: VideoActionDestination = VideoActionDestination(R.id.videoPlaylistFragment)
	}
}
