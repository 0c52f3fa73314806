/*
 * Declares a destination subclass that adds nothing to NavDestination's constructor.
 */
package app.navigation.destinations

class BaseActionDestination(
	id: Int,
	arguments: Map<String, Any>? = null,
	launchSingleTop: Boolean = false
) : NavDestination(id, arguments, launchSingleTop)
