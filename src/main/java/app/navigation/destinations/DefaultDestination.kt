/*
 * Destination type whose shared DEFAULT instance uses R.string.splashFragment as its id and has no
 * arguments.
 */
package app.navigation.destinations

class DefaultDestination(
	id: Int,
	arguments: Map<String, Any>? = null,
	launchSingleTop: Boolean = false
) : NavDestination(id, arguments, launchSingleTop) {

	companion object {
		val DEFAULT: DefaultDestination = DefaultDestination(R.string.splashFragment)
	}
}
